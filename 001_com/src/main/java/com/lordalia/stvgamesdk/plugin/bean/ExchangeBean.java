/*
 * Wraps one list of Exchange entries, which is null when absent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 积分兑换 Y 币的档位
 */
public class ExchangeBean {
    private List<Exchange> list;

    public List<Exchange> getList() {
        return list;
    }
}
