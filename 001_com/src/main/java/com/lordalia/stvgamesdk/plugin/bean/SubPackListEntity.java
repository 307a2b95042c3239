/*
 * Describes one sub-package by its id, space need and resource count. Only downloadedSize can be
 * changed, so the remaining size can be updated while the other values stay as delivered.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.LinkedList;

/**
 * 一个分包：minSpace 为所需空间（MB），resLists 为其中的资源；downloadedSize 为仍需下载的大小（MB）
 */
public class SubPackListEntity {
    private int id;
    private int minSpace;
    private int resNum;
    private int downloadedSize;
    /**
     * A LinkedList of resource rows; the getter returns this same list object.
     */
    private LinkedList<ResListsEntity> resLists;

    public int getId() {
        return id;
    }

    public int getMinSpace() {
        return minSpace;
    }

    public int getResNum() {
        return resNum;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public LinkedList<ResListsEntity> getResLists() {
        return resLists;
    }
}
