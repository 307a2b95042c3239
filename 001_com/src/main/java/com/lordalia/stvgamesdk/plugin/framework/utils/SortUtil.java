/*
 * Sorts a map's entries by their values and returns them in a new insertion-ordered map.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 排序工具
 */
public class SortUtil {

    /**
     * 按 value 排序，返回保持该顺序的 LinkedHashMap
     */
    public static <K, V> Map<K, V> sortMapByValue(Map<K, V> map, final Comparator<? super V> comparator) {
        // The entries are copied into a list, so the input map itself is not changed.
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // Collections.sort is stable, so entries with equal values keep the source map's order;
        // e.g. {a=3, b=1, c=3}, iterated in that order and sorted by natural order, gives b, a, c.
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return comparator.compare(o1.getValue(), o2.getValue());
            }
        });
        Map<K, V> sorted = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
