package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A float-menu prompt. Prompts queue by priority and run one at a time: doTask() starts one, which
 * finishTask() ends after SHOW_TIME, and unLockBlock() then runs the next queued one.
 */
public class BaseTask {
    /**
     * How long a tip shows, in ms.
     */
    public static final long SHOW_TIME = 5000;
    private static final List<BaseTask> queue = new ArrayList<>();
    private static BaseTask running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskPriority priority = TaskPriority.DEFAULT;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            finishTask();
        }
    };

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    /**
     * Queues this task behind those of the same or a higher priority, unless it is queued or
     * running already.
     */
    public void enqueue() {
        if (running == this || queue.contains(this)) {
            return;
        }
        int i = 0;
        while (i < queue.size() && queue.get(i).priority.compareTo(priority) >= 0) {
            i++;
        }
        queue.add(i, this);
        if (running == null) {
            runNext();
        }
    }

    private static void runNext() {
        if (!queue.isEmpty()) {
            running = queue.remove(0);
            running.doTask();
        }
    }

    public void doTask() {
        handler.postDelayed(finish, SHOW_TIME);
    }

    public void finishTask() {
        handler.removeCallbacks(finish);
        unLockBlock();
    }

    public void unLockBlock() {
        if (running == this) {
            running = null;
            runNext();
        }
    }
}
