/*
 * Lazy singleton prompt in the BaseTask queue that shows the stored time coupon's title and
 * description through its listener with type 2.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Singleton task that shows 时间体验券 through its listener. With no data it shows nothing and ends.
 */
public class TimerTask extends BaseTask {

    private static TimerTask task;
    private AvailableTime data;

    private TimerTask() {
    }

    public static TimerTask getInstance() {
        if (task == null) {
            task = new TimerTask();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“时间体验券”任务");
        // super.doTask() has queued the finish for SHOW_TIME; with no data, finishTask cancels it
        // and the next queued task starts now. With data but no listener, nothing is shown and the
        // queue waits out SHOW_TIME.
        if (data == null) {
            finishTask();
        } else if (onShowTimerListener != null) {
            onShowTimerListener.showTips(data.getTitle(), data.getDesc(), 2);
        }
    }

    private OnShowTimerListener onShowTimerListener;

    public interface OnShowTimerListener {
        void showTips(String title, String desc, int type);
    }

    public void setOnShowTimerListener(OnShowTimerListener onShowTimerListener) {
        this.onShowTimerListener = onShowTimerListener;
    }

    /**
     * doTask uses the latest value set; null makes the next run end at once.
     */
    public void setData(AvailableTime data) {
        this.data = data;
    }
}
