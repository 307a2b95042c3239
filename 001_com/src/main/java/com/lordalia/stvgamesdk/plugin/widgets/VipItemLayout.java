/*
 * A focusable card that inflates the VIP item layout, fills its name, description and price labels
 * from a GoodsVip, and swaps the inner background when focus is gained or lost. The constructor
 * inflates the layout and looks up the children first, so setGoodsVip and the show and hide
 * methods can be called afterwards in any order.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

public class VipItemLayout extends PercentRelativeLayout {
    private TextView tv_vip_name;
    private TextView tv_vip_desc;
    private TextView tv_sell_price;
    private TextView tv_real_price;
    private TextView tv_average_price;
    private ImageView iv_discounts;
    private PercentLinearLayout item_root;
    private PercentRelativeLayout root_View;

    private View root;
    private TextView tv_gift_dec;

    public VipItemLayout(Context context) {
        this(context, null);
    }

    public VipItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating against this view without attaching keeps the layout params declared on the
        // inflated root, which addView then applies.
        root = LayoutInflater.from(context).inflate(R.layout.layout_vip_item, this, false);
        addView(root);
        initView(root);
        // Focusable in both key and touch mode, so onFocusChanged fires and switches the item_root
        // background.
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    private void initView(View root) {
        tv_vip_name = (TextView) root.findViewById(R.id.tv_vip_name);
        tv_vip_desc = (TextView) root.findViewById(R.id.tv_vip_desc);
        tv_sell_price = (TextView) root.findViewById(R.id.tv_sell_price);
        // The pay price label gets a minimum width from DisplayHelper's scaling of 50, so short
        // prices do not shrink it below that width.
        tv_sell_price.setMinWidth(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50));
        tv_real_price = (TextView) root.findViewById(R.id.tv_real_price);
        tv_average_price = (TextView) root.findViewById(R.id.tv_average_price);
        tv_gift_dec = (TextView) root.findViewById(R.id.tv_gift_dec);

        int radii = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(12);

        // The gift label background is a GradientDrawable from SelectorUtil, built with the scaled
        // radius computed above and a fixed colour.
        GradientDrawable drawable = SelectorUtil.getDrawable(0, 0, radii, radii, Color.parseColor("#F7CF7D"), 0, 0);
        tv_gift_dec.setBackgroundDrawable(drawable);

        iv_discounts = (ImageView) root.findViewById(R.id.iv_discounts);
        // The discount badge starts hidden. INVISIBLE keeps its space, so showing it later does
        // not move other views.
        iv_discounts.setVisibility(View.INVISIBLE);
        item_root = (PercentLinearLayout) root.findViewById(R.id.item_root);
        root_View = (PercentRelativeLayout) root.findViewById(R.id.root_View);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            item_root.setBackgroundResource(R.drawable.icon_vip_bg_focus);
        } else {
            item_root.setBackgroundResource(R.drawable.icon_vip_bg);
        }

    }

    public void setGoodsVip(GoodsVip goodsVip) {
        tv_vip_name.setText(goodsVip.getProductName());
        tv_vip_desc.setText(goodsVip.getProductDesc());
        // An empty final price clears the label; otherwise it is prefixed, so "30" shows as "￥30".
        if (StringUtil.isEmpty(goodsVip.getFinalPrice())) {
            tv_real_price.setText("");
        } else {
            tv_real_price.setText("￥" + goodsVip.getFinalPrice());
        }
        if (StringUtil.isEmpty(goodsVip.getDayPrice())) {
            tv_average_price.setText("");
        } else {
            // A day price of "0.5" is shown as "低至 ￥0.5/天"; an empty one clears the label.
            tv_average_price.setText("低至 ￥" + goodsVip.getDayPrice() + "/天");
        }
        // The strike-through is added to the existing paint flags.
        tv_real_price.getPaint().setFlags(tv_real_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The pay price is set as given, with no prefix and no empty check.
        tv_sell_price.setText(goodsVip.getFinalPayPrice());
    }

    public void hidePerPrice() {
        // INVISIBLE rather than GONE, so the rest of the layout keeps its place.
        tv_average_price.setVisibility(View.INVISIBLE);
    }

    public void showDiscounts(boolean show) {
        iv_discounts.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    public void showGift(String content, boolean show) {
        tv_gift_dec.setText(content);
        // The text is set even when the label is hidden. GONE frees the label's space, unlike the
        // INVISIBLE used for the badge and the per-day price.
        tv_gift_dec.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRootPadding(int left, int top, int right, int bottom) {
        if (root_View != null)
            root_View.setPadding(left, top, right, bottom);
    }
}
