/*
 * Lazy singleton prompt in the BaseTask queue that shows the login marquee's title and content
 * through its listener with type 5.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Singleton task that shows 登录跑马灯 through its listener. With no data it shows nothing and ends.
 */
public class MarqueeLoginTask extends BaseTask {

    private static MarqueeLoginTask task;
    private MarqueeBean.MarqueeBeanData data;

    private MarqueeLoginTask() {
    }

    public static MarqueeLoginTask getInstance() {
        if (task == null) {
            task = new MarqueeLoginTask();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“登录跑马灯”任务");
        // The finish posted by super.doTask() is pending; with no data, finishTask cancels it and
        // hands the queue to the next task right away. With data but no listener, nothing is drawn
        // and the queue stays held for SHOW_TIME.
        if (data == null) {
            finishTask();
        } else if (onShowMarqueeLoginListener != null) {
            onShowMarqueeLoginListener.showTips(data.getTitle(), data.getContent(), 5);
        }
    }

    private OnShowMarqueeLoginListener onShowMarqueeLoginListener;

    public interface OnShowMarqueeLoginListener {
        void showTips(String title, String desc, int type);
    }

    public void setOnShowMarqueeLoginListener(OnShowMarqueeLoginListener onShowMarqueeLoginListener) {
        this.onShowMarqueeLoginListener = onShowMarqueeLoginListener;
    }

    /**
     * The data read is whatever was set last before doTask runs; setting null makes the next run
     * end immediately.
     */
    public void setData(MarqueeBean.MarqueeBeanData data) {
        this.data = data;
    }
}
