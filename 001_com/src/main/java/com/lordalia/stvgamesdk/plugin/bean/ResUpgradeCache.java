/*
 * Keeps upgrade progress for game resources (the current id, a completion flag and a list of
 * ResListsEntity) and persists the whole object as one JSON string under the ResUpgradeCache
 * preference key, using Launcher.activity as the context.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏资源升级缓存
 */

public class ResUpgradeCache implements Serializable {
    private static final String CACHE_KEY = "ResUpgradeCache";
    /**
     * 当前已经下载完的游戏资源id
     */
    private int currentId;
    /**
     * 升级是否已经完毕
     */
    private boolean upgradeComplete;

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public boolean isUpgradeComplete() {
        return upgradeComplete;
    }

    public void setUpgradeComplete(boolean upgradeComplete) {
        this.upgradeComplete = upgradeComplete;
    }

    public List<ResListsEntity> getResLists() {
        return resLists;
    }

    /**
     * Appends to the existing list rather than replacing it, so calling twice with the same list
     * keeps duplicates; a null argument makes addAll throw.
     */
    public void addResListsEntity(List<ResListsEntity> list) {
        resLists.addAll(list);
    }

    /**
     * 所有游戏资源升级实体集合
     */
    private List<ResListsEntity> resLists = new ArrayList<>();

    public static void saveCache(ResUpgradeCache resUpgradeCache) {
        PreferenceUitl.getInstance(Launcher.activity).saveString(CACHE_KEY, GsonUtil.bean2Json(resUpgradeCache));
    }

    /**
     * Unlike UCUserInfo.getUcUserInfo, no empty check is made here, so the stored default "" goes
     * straight to parseJsonToBean.
     */
    public static ResUpgradeCache getCache() {
        String cacheContent = PreferenceUitl.getInstance(Launcher.activity).getString(CACHE_KEY, "");
        return GsonUtil.parseJsonToBean(cacheContent, ResUpgradeCache.class);
    }


}
