/*
 * Lazy singleton prompt that shows a fixed gamepad-connected text with type 7 through its
 * listener. It holds no data and never ends itself early, so it holds the BaseTask queue for
 * SHOW_TIME.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Singleton task that shows the fixed 手柄 tip through its listener.
 */
public class TaskGamePad extends BaseTask {

    private static TaskGamePad task;

    private TaskGamePad() {
    }

    public static TaskGamePad getInstance() {
        if (task == null) {
            task = new TaskGamePad();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“手柄”任务");
        // Without a listener nothing is shown, but the task still occupies the queue until
        // SHOW_TIME passes.
        if (onShowGamePadListener != null) {
            onShowGamePadListener.showTips("手柄已连接", "可以用手柄操作游戏了", 7);
        }
    }

    private OnShowGamePadListener onShowGamePadListener;

    public interface OnShowGamePadListener {
        void showTips(String title, String desc, int type);
    }

    public void setOnShowGamePadListener(OnShowGamePadListener onShowGamePadListener) {
        this.onShowGamePadListener = onShowGamePadListener;
    }
}
