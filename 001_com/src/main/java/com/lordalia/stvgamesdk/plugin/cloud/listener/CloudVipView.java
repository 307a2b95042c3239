/*
 * Screen contract for buying membership: it receives the product list, toggles a loading state and
 * controls its own visibility.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;

import java.util.List;

/**
 * 开通会员页面（CloudVipManager 驱动）
 */
public interface CloudVipView {
    void onVipGoodsInfo(List<GoodsVip> listVip);

    void showLoading();

    void hideLoading();

    void resetUUID();

    void dismissCloudVipDialog();

    boolean isShowing();

    void show();
}
