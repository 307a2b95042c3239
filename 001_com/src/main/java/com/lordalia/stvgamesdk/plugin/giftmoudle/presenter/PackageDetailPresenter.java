/*
 * Loads one gift package's detail and claims it, reporting each result to the view of the dialog
 * it was built with. Both requests first read the user token from InitInfo using the dialog's
 * context. They then call Api asynchronously with a JsonCallback, which routes failures to
 * getView().onError. The copy flag passed to getGiftPackageDetail is not used here: it is captured
 * by the callback and handed back unchanged with the detail. setViewState is a plain helper that
 * applies one visibility to any number of views.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle.presenter;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.giftmoudle.contract.PackageDetailContract;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a gift package's detail and claims it (兑换) for the logged-in user.
 */
public class PackageDetailPresenter extends BasePresenter<PackageDetailContract.View> implements PackageDetailContract.Presenter {

    public PackageDetailPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    @Override
    public void setViewState(int visibility, View... views) {
        // Each view gets the same visibility; an empty argument list changes nothing.
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void getGiftPackageDetail(String packageId, final boolean copyPackageNum) {
        // The token is read again on each call, not cached, so a login change between calls is
        // picked up.
        String userTk = InitInfo.getUserTk(mvpDialog.getContext());
        Api.getGiftPackageDetail(userTk, packageId, new JsonCallback<GiftPackageDetailBean>() {
            @Override
            public void onError(Exception e) {
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(GiftPackageDetailBean response) {
                // A callback that reaches onResponse with null still counts as a failure and shows
                // the fixed message instead of a detail.
                if (response != null) {
                    getView().getPackageDetailSuccess(response, copyPackageNum);
                } else {
                    getView().onError("礼包信息获取失败");
                }
            }
        });
    }

    @Override
    public void getGiftPackage(String packageId) {
        String userTk = InitInfo.getUserTk(mvpDialog.getContext());
        // The request carries no signature of its own: it is made over the same two parameters.
        Map<String, String> params = new HashMap<>();
        params.put("token", userTk);
        params.put("packageId", packageId);
        // The token and packageId are passed both as plain arguments and, through params, to
        // getUserCenterHeaders to build the request headers.
        Api.exchangeGiftPackage(userTk, packageId, Api.getUserCenterHeaders(params), new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(Integer response) {
                // Any response that reaches onResponse is reported as a successful claim; the
                // Integer value itself is not read.
                getView().getPackageSuccess();
            }
        });
    }
}
