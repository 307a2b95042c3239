/*
 * Builds one user-center row from an inflated layout and fills it from a CenterItemModel.
 * setCenterItemModel sets icon, texts, click listener, hot icon and red point in one call;
 * updateRightDesc, showRedPoint and hideRedPoint change single parts later without a new model.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;

/**
 * One row of the user center: icon, title, description, a right-hand text (e.g. the Y coin
 * balance) and a red point for news.
 */
public class UserCenterItemView extends PercentRelativeLayout {
    private ImageView iv_item_icon;
    private ImageView iv_hot_icon;
    private ImageView iv_red_point;
    private TextView tv_item_title;
    private TextView tv_item_desc;
    private TextView tv_right_desc;

    public UserCenterItemView(Context context) {
        // Rows built in code pass no attributes, so the row itself takes no XML attributes.
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as root so the layout's root gets PercentRelativeLayout params, then
        // added by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_center_item, this, false);
        addView(view);
        iv_item_icon = (ImageView) view.findViewById(R.id.iv_item_icon);
        iv_hot_icon = (ImageView) view.findViewById(R.id.iv_hot_icon);
        iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
        tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
        tv_right_desc = (TextView) view.findViewById(R.id.tv_right_desc);
        // Clickable with a selector background, so the row shows its pressed and focused states.
        setClickable(true);
        setBackgroundResource(R.drawable.mine_item_selector);
    }

    public void setCenterItemModel(CenterItemModel model) {
        iv_item_icon.setImageResource(model.getIcon());
        tv_item_title.setText(model.getTitle());
        tv_item_desc.setText(model.getDesc());
        updateRightDesc(model.getRightDesc());
        // Replaces any listener set by an earlier model.
        setOnClickListener(model.getOnClickListener());
        // A hot icon id of 0 means none; the icon is then GONE and takes no space.
        if (model.getHotIcon() != 0) {
            iv_hot_icon.setImageResource(model.getHotIcon());
            iv_hot_icon.setVisibility(VISIBLE);
        } else {
            iv_hot_icon.setVisibility(GONE);
        }
        if (model.isShowRedPoint()) {
            showRedPoint();
        } else {
            hideRedPoint();
        }
    }

    public void updateRightDesc(String rightDesc) {
        tv_right_desc.setText(rightDesc);
        // Null or empty text hides the view so it takes no space.
        tv_right_desc.setVisibility(TextUtils.isEmpty(rightDesc) ? GONE : VISIBLE);
    }

    public void showRedPoint() {
        iv_red_point.setVisibility(VISIBLE);
    }

    public void hideRedPoint() {
        iv_red_point.setVisibility(GONE);
    }
}
