/*
 * BaseTask compares ordinals, so a constant declared later runs earlier.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

/**
 * 提示任务的优先级，HIGH 先执行
 */
public enum TaskPriority {
    NORMAL,
    HIGH
}
