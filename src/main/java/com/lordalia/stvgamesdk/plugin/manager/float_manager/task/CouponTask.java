/*
 * Lazy singleton prompt in the BaseTask queue that passes the stored coupon's title and
 * description to its listener with type 1.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Singleton task that shows 代金券 through its listener. With no data it shows nothing and ends.
 */
public class CouponTask extends BaseTask {

    private static CouponTask task;
    private AvailableCouponBean.AvailableCouponData data;

    private CouponTask() {
    }

    public static CouponTask getInstance() {
        if (task == null) {
            task = new CouponTask();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“代金券”任务");
        // super.doTask() has already scheduled finishTask after SHOW_TIME; with no data,
        // finishTask runs now, cancelling that and starting the next queued task at once. With
        // data but no listener nothing shows, yet the task holds the queue until SHOW_TIME ends.
        if (data == null) {
            finishTask();
        } else if (onShowCouponListener != null) {
            onShowCouponListener.showTips(data.getTitle(), data.getDesc(), 1);
        }
    }

    private OnShowCouponListener onShowCouponListener;

    public interface OnShowCouponListener {
        void showTips(String title, String desc, int type);
    }

    public void setOnShowCouponListener(OnShowCouponListener onShowCouponListener) {
        this.onShowCouponListener = onShowCouponListener;
    }

    /**
     * Whatever is set here by the time doTask runs is what it shows; null makes the next run end
     * at once.
     */
    public void setData(AvailableCouponBean.AvailableCouponData data) {
        this.data = data;
    }
}
