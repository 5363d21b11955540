package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

/**
 * Later constants run first.
 */
public enum TaskPriority {
    DEFAULT, HIGH
}
