/*
 * Dialog for buying cloud-game VIP membership. It lists the VIP items on sale, shows the logged-in
 * account and its membership state, and rotates a banner of games. Each time it is shown it makes
 * a fresh order token, asks CloudVipManager for the goods and the VIP info, and registers itself
 * as the charge listener. Goods arrive later through onVipGoodsInfo, which builds one
 * VipItemLayout per item; clicking an item places an order with the current token. On dismiss it
 * reports a cancel if no order check had run, stops order checking and unregisters. The banner is
 * fetched again from Api on every onStart.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.listener.AvoidDoubleClick;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PageBanner;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.VipItemLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/***
 * 云游戏开通会员
 */

public class CloudVipDialog extends BaseDialog implements CloudVipView, CloudVipManager.OnVipChargeListener {

    private final static String TAG = "CloudVipDialog";

    private ScoreTopBarLayout top_layout;
    private PercentRelativeLayout rl_vip_right_top_layout;
    private PercentLinearLayout ll_vip_privilege;
    private PercentLinearLayout ll_vip_item;

    private ImageView iv_vip_icon;
    private TextView tv_user_account;
    private TextView tv_vip_duration;

    private PageBanner game_banner;

    /**
     * Order token: a random UUID with its hyphens removed, giving 32 hex characters; it is
     * replaced on each show and by resetUUID.
     */
    private String token;

    public CloudVipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip;
    }

    @Override
    public void initView(View rooView) {
        top_layout = rooView.findViewById(R.id.top_layout);
        top_layout.setTitleAndAction("开通会员", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Corner radius scaled from 12 by the screen's minimum width; one drawable built from it
        // backs both the top-right area and the privilege area.
        int radius = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(12);
        rl_vip_right_top_layout = (PercentRelativeLayout) rooView.findViewById(R.id.rl_vip_right_top_layout);
        ll_vip_privilege = (PercentLinearLayout) rooView.findViewById(R.id.ll_vip_privilege);
        ll_vip_item = (PercentLinearLayout) rooView.findViewById(R.id.ll_vip_item);
        iv_vip_icon = (ImageView) rooView.findViewById(R.id.iv_vip_icon);
        // The icon becomes visible only when updateVipInfo sees userType 1.
        iv_vip_icon.setVisibility(View.INVISIBLE);//默认隐藏
        tv_user_account = (TextView) rooView.findViewById(R.id.tv_user_account);
        tv_vip_duration = rooView.findViewById(R.id.tv_vip_duration);
        Drawable drawable = SelectorUtil.getDrawable(radius, Color.parseColor("#2E2F40"));
        rl_vip_right_top_layout.setBackgroundDrawable(drawable);
        ll_vip_privilege.setBackgroundDrawable(drawable);
        game_banner = rooView.findViewById(R.id.game_banner);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The token is replaced before goods are requested, so every item built for this
                // showing orders with the new value.
                token = getUUID();
                getVipGoods();
                setVipInfo();
                // Registered on every show and removed in the dismiss listener, so registration
                // matches the time the dialog is open.
                CloudVipManager.getInstance().registerOnVipChargeListener(CloudVipDialog.this);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!CloudVipManager.getInstance().isCheckOrder()) {
                    //没有检测过订单  表示当前取消订单弹窗
                    CloudVipManager.getInstance().notifyOnVipChargeFailure(-1, "取消购买");
                }
                // Order checking stops and the dialog unregisters only after the cancel notice, so
                // this dialog is still registered when the cancel is reported.
                CloudVipManager.getInstance().stopCheckOrder();
                CloudVipManager.getInstance().unregisterOnVipChargeListener(CloudVipDialog.this);
            }
        });
    }

    private String getUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    private void setVipInfo() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult != null) {
            // The account ID appears as soon as the dialog opens; membership details fill in when
            // getVipInfo answers.
            tv_user_account.setText("ID:  " + loginResult.getXyAccount());
        }
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                updateVipInfo(vipInfo);
            }

            // On failure the duration text, icon and account colour keep their current state.
            @Override
            public void onFailure() {

            }
        });
    }

    private void updateVipInfo(VipInfo vipInfo) {
        // A null result changes nothing.
        if (vipInfo != null) {
            if (vipInfo.getUserType() == 1) {//当前是vip用户
                // Date treats getExpireDate as epoch milliseconds; HH is 24-hour, so an expiry at
                // 2:30 pm shows 14:30 after the date.
                String date = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
                tv_vip_duration.setText("会员有效期：" + date + "到期");
                tv_vip_duration.setVisibility(View.VISIBLE);
                iv_vip_icon.setVisibility(View.VISIBLE);
                tv_user_account.setTextColor(mContext.getResources().getColor(R.color.vip_color));
            } else {
                // This branch leaves the duration text's visibility as it is; only the text, the
                // icon and the account colour are reset.
                tv_vip_duration.setText("会员有效期：未开通");
                iv_vip_icon.setVisibility(View.INVISIBLE);
                tv_user_account.setTextColor(mContext.getResources().getColor(R.color.White));
            }
        }
    }

    private void getVipGoods() {
        CloudVipManager.getInstance().getVipGoodsInfo();
    }

    private void setItemsData(List<GoodsVip> goodosList) {
        // A null list keeps the items already shown; an empty list clears them and adds none.
        if (goodosList == null) {
            LOG.i(TAG, "商品信息为空");
            return;
        }
        ll_vip_item.removeAllViews();
        int leftMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(40);
        int rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(60);
        LOG.i(TAG, "会员金额列表item leftMargin：" + leftMargin);
        // Padding rule: item 0 gets none, middle items get the left margin, and the last item gets
        // both left and right. With three items, index 0 has none, index 1 has left only and index
        // 2 has left and right; a single item is index 0 and gets none.
        for (int index = 0; index < goodosList.size(); index++) {
            VipItemLayout vipItemLayout = new VipItemLayout(getContext());
            if (index != 0) {
                if (index == goodosList.size() - 1) { //最后一个添加右边距
                    vipItemLayout.setRootPadding(leftMargin, 0, rightMargin, 0);
                } else {
                    vipItemLayout.setRootPadding(leftMargin, 0, 0, 0);
                }
            }
            ll_vip_item.addView(vipItemLayout);
            //--------------------------默认第2个会员get焦点--------------------------
            if (index == 1) {
                // Focus moves to the second item only when the list has at least two items.
                vipItemLayout.requestFocus();
            }
            if (index == 0) {//第一个隐藏单位价格
                vipItemLayout.hidePerPrice();
            }
            // Declared final so that the click handler below can capture this item.
            final GoodsVip goodsVip = goodosList.get(index);
            vipItemLayout.setGoodsVip(goodsVip);
            // onSale equal to 1 shows the discount mark; a giftType other than 0 shows the gift
            // description.
            vipItemLayout.showDiscounts(goodsVip.getOnSale() == 1);
            vipItemLayout.showGift(goodsVip.getGiftDesc(), goodsVip.getGiftType() != 0);
            vipItemLayout.setOnClickListener(new AvoidDoubleClick(2000) {
                @Override
                public void onNoDoubleClick(View v) {
                    // The token is read at click time, so after a resetUUID, later clicks order
                    // with the new token.
                    CloudVipManager.getInstance().order(goodsVip, token);
                }
            });
        }
    }


    /**
     * 游戏广告区域数据设置
     */
    public void setGameBanner() {
        Api.getGameGuideList(new JsonCallback<List<CloudGameBannerItem>>() {
            @Override
            public void onResponse(final List<CloudGameBannerItem> bannerItemList) {
                if (bannerItemList != null) {
                    game_banner.setGuideImage(bannerItemList, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Relies on each banner view's tag holding its list index as an
                            // Integer; the cast fails if it does not.
                            int index = (int) v.getTag();
                            CloudGameDetailDialog dialog = new CloudGameDetailDialog(mContext);
                            // bannerItemList is final so this handler can still read it after
                            // onResponse returns.
                            dialog.setGameBannerItem(bannerItemList.get(index));
                            dialog.show();
                        }
                    });
                    game_banner.initHandAnim(2000, 2000);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every start, the banner list is requested anew whenever the dialog
        // starts.
        setGameBanner();
    }

    @Override
    public void onBackPressed() {
        // super is not called; the back key closes the dialog only through closeDialog, which
        // leads to the dismiss listener's cancel and cleanup.
        closeDialog();
    }

    @Override
    public void onVipGoodsInfo(List<GoodsVip> listVip) {
        setItemsData(listVip);
    }

    @Override
    public void dismissCloudVipDialog() {
        closeDialog();
    }

    @Override
    public void showLoading() {
        // Loading UI changes only while the dialog is showing, so calls that arrive after dismiss
        // do nothing.
        if (this.isShowing()) {
            showLoadingView();
        }
    }

    @Override
    public void hideLoading() {
        if (this.isShowing()) {
            hideLoadingView();
        }
    }

    @Override
    public void resetUUID() {
        // Called through CloudVipView to issue a new order token, which the item click handlers
        // read on their next click.
        token = getUUID();
    }

    @Override
    public void onRechargeSuccess() {//关闭当前界面
        closeDialog();
    }

    @Override
    public void onRechargeFailure(int code, String msg) {
    }

    /**
     * Dismisses only while showing; every close path in this class goes through here except the
     * title action, which calls dismiss directly.
     */
    private void closeDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
