package com.lordalia.stvgamesdk.plugin.m.model;

/**
 * 自动挂机的任务
 */
public class HangUpTaskModel {
}
