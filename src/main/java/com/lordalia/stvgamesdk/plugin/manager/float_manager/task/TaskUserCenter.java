/*
 * Lazy singleton prompt that shows a fixed user-center text, telling how to open the personal
 * center, with type 6 through its listener. It has no data to check and keeps the BaseTask queue
 * for SHOW_TIME.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Singleton task that shows the fixed 个人中心 tip through its listener.
 */
public class TaskUserCenter extends BaseTask {

    private static TaskUserCenter task;

    private TaskUserCenter() {
    }

    public static TaskUserCenter getInstance() {
        if (task == null) {
            task = new TaskUserCenter();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“个人中心”任务");
        // With no listener the tip is skipped, yet the task still ends only when the finish posted
        // by super.doTask() fires.
        if (onShowUserCenterListener != null) {
            onShowUserCenterListener.showTips("个人中心", "按菜单键打开个人中心，查看礼包和攻略", 6);
        }
    }

    private OnShowUserCenterListener onShowUserCenterListener;

    public interface OnShowUserCenterListener {
        void showTips(String title, String desc, int type);
    }

    public void setOnShowUserCenterListener(OnShowUserCenterListener onShowUserCenterListener) {
        this.onShowUserCenterListener = onShowUserCenterListener;
    }
}
