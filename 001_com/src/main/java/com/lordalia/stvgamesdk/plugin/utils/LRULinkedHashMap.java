/*
 * A LinkedHashMap in access order that drops its least recently used entry once it holds more than
 * maxCapacity entries.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最多保存 maxCapacity 条，按访问顺序淘汰最久未用的一条。可序列化，用于保存最近登录的手机号。
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private final int maxCapacity;

    public LRULinkedHashMap(int maxCapacity) {
        // true selects access order, so a get or put moves an entry to the newest end.
        super(16, 0.75f, true);
        this.maxCapacity = maxCapacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxCapacity;
    }
}
