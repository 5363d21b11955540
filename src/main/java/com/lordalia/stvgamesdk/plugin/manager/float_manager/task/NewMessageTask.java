/*
 * Singleton task that, when run, shows the stored TipsModel title and description through the
 * registered listener with type 4. The data and the listener live on the one shared instance, so
 * both must be set before the task runs.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class NewMessageTask extends BaseTask {

    private static NewMessageTask task;
    private TipsModel data;

    private NewMessageTask() {
    }

    public static NewMessageTask getInstance() {
        if (task == null) {
            task = new NewMessageTask();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("HQH 执行“薪消息”任务");
        // With no listener, doTask does only the base work. With a listener but no data set,
        // data.getTitle() throws a NullPointerException.
        if (onShowNewMessageListener != null) {
            onShowNewMessageListener.showTips(data.getTitle(), data.getDesc(), 4);
        }
    }

    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("HQH 结束“代金券”任务");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    private OnShowNewMessageListener onShowNewMessageListener;

    public interface OnShowNewMessageListener {
        void showTips(String title, String desc, int type);
    }

    public void setOnShowNewMessageListener(OnShowNewMessageListener onShowNewMessageListener) {
        this.onShowNewMessageListener = onShowNewMessageListener;
    }

    public void setData(TipsModel data) {
        this.data = data;
    }
}
