/*
 * Lazy singleton prompt in the BaseTask queue that shows the splash marquee's title and content
 * through its listener with type 3.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Singleton task that shows 闪屏跑马灯 through its listener. With no data it shows nothing and ends.
 */
public class MarqueeSplashTask extends BaseTask {

    private static MarqueeSplashTask task;
    private MarqueeBean.MarqueeBeanData data;

    private MarqueeSplashTask() {
    }

    public static MarqueeSplashTask getInstance() {
        if (task == null) {
            task = new MarqueeSplashTask();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“闪屏跑马灯”任务");
        // After super.doTask() schedules the finish, missing data ends the task at once and starts
        // the next queued one. Data with no listener shows nothing, but the queue stays held until
        // SHOW_TIME passes.
        if (data == null) {
            finishTask();
        } else if (onShowMarqueeSplashListener != null) {
            onShowMarqueeSplashListener.showTips(data.getTitle(), data.getContent(), 3);
        }
    }

    private OnShowMarqueeSplashListener onShowMarqueeSplashListener;

    public interface OnShowMarqueeSplashListener {
        void showTips(String title, String desc, int type);
    }

    public void setOnShowMarqueeSplashListener(OnShowMarqueeSplashListener onShowMarqueeSplashListener) {
        this.onShowMarqueeSplashListener = onShowMarqueeSplashListener;
    }

    /**
     * doTask reads the value set last before it runs; null makes the next run end without showing
     * anything.
     */
    public void setData(MarqueeBean.MarqueeBeanData data) {
        this.data = data;
    }
}
