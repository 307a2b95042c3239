package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 地区
 */
public class RegionList {
}
