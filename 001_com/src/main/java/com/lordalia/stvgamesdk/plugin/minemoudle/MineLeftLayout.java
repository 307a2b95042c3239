/*
 * Left-side profile panel that inflates a portrait or landscape layout according to the current
 * orientation. It exposes setters for the nickname, user id, avatar, VIP badge and two optional
 * text lines, plus getTopBarLayout for the title bar. All setters act on views bound during
 * construction.
 */
package com.lordalia.stvgamesdk.plugin.minemoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PicassoRoundTransform;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class MineLeftLayout extends PercentRelativeLayout {
    private ScoreTopBarLayout topBarLayout;
    private ImageView ivUserIcon;
    private TextView tvNickname;
    private TextView tvUserId;
    private ImageView iv_vip;
    private TextView tv_single_time;

    private TextView tv_single_day;

    private void initView(View root) {
        topBarLayout = (ScoreTopBarLayout) root.findViewById(R.id.rl_title);
        ivUserIcon = (ImageView) root.findViewById(R.id.iv_user_icon);
        tvNickname = (TextView) root.findViewById(R.id.tv_nickname);
        tvUserId = (TextView) root.findViewById(R.id.tv_user_id);
        iv_vip = (ImageView) root.findViewById(R.id.iv_vip);
        tv_single_time = root.findViewById(R.id.tv_single_time);
        tv_single_day = root.findViewById(R.id.tv_single_day);
    }

    /**
     * Only this constructor inflates and binds the child views; after the three-argument
     * constructor alone, every view field stays null and the setters would fail. Orientation is
     * read once here, so a later rotation does not swap the layout of an existing instance.
     */
    public MineLeftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        View inflate;
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            inflate = View.inflate(context, R.layout.layout_mine_left_portrait, null);
        } else {
            inflate = View.inflate(context, R.layout.layout_mine_left, null);
        }
        addView(inflate);
        initView(inflate);
    }

    public MineLeftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTvNickname(String nickname) {
        this.tvNickname.setText(nickname);
    }

    public void setTvNicknameColor(int color) {
        this.tvNickname.setTextColor(color);
    }

    public void setVipVisible(boolean vipVisible) {
        this.iv_vip.setVisibility(vipVisible ? VISIBLE : GONE);
    }

    /**
     * Picasso loads the URL asynchronously and applies PicassoRoundTransform before the result is
     * set on ivUserIcon.
     */
    public void setIvUserIcon(String url) {
        Picasso.with(getContext())
                .load(url).
                transform(new PicassoRoundTransform(20))
                .into(this.ivUserIcon);
    }

    public void setTvUserId(String userId) {
        this.tvUserId.setText(userId);
    }

    public ScoreTopBarLayout getTopBarLayout() {
        return topBarLayout;
    }

    /**
     * A null or empty time leaves the view's visibility and text as they were rather than hiding
     * it; setSingleTimeVisible is the way to hide it. Passing isCenter false does not undo a
     * centering applied by an earlier call.
     */
    public void setSingleTime(String time, boolean isCenter) {
        if (!TextUtils.isEmpty(time)) {
            tv_single_time.setVisibility(VISIBLE);
            tv_single_time.setText(time);
        }
        if (isCenter) {
            tv_single_time.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public void setSingleTimeVisible(boolean visible) {
        tv_single_time.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * As in setSingleTime, empty input is ignored rather than hiding the view.
     */
    public void setSingleDay(String day) {
        if (!TextUtils.isEmpty(day)) {
            tv_single_day.setVisibility(VISIBLE);
            tv_single_day.setText(day);
        }
    }

    public void setSingleDayVisible(boolean visible) {
        tv_single_day.setVisibility(visible ? VISIBLE : GONE);
    }
}
