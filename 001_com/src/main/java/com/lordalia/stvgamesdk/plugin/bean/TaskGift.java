/*
 * Describes one gift task by a numeric type and a numeric status, each paired with a display name,
 * so logic can compare the ints and show the names.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 礼包任务及其领取状态
 */
public class TaskGift {
    private int taskType;
    private String taskTypeName;
    private int taskStatus;
    private String taskStatusName;

    public int getTaskType() {
        return taskType;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }
}
