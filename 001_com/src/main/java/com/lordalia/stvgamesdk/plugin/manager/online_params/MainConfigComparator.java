/*
 * Orders MainConfig entries by sort, smaller first; equal sorts give 0, so a stable sort keeps
 * their order.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;

import java.util.Comparator;

/**
 * 侧边栏条目按 sort 从小到大排列
 */
public class MainConfigComparator implements Comparator<MainConfig> {

    @Override
    public int compare(MainConfig o1, MainConfig o2) {
        return o1.getSort() < o2.getSort() ? -1 : (o1.getSort() == o2.getSort() ? 0 : 1);
    }
}
