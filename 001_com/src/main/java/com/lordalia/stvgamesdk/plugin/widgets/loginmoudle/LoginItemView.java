/*
 * A login option tile with an icon, a title and two optional hint labels, whose layout and
 * background depend on screen orientation at construction time. Every constructor ends in the
 * three-argument one, which picks a layout, sets the backgrounds, and looks up the child views.
 * Each show and hide method for the hints checks the label's current visibility, so repeated calls
 * are harmless. The login hint is suppressed entirely for one channel.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoginItemView extends LoginItem {
    private Context mContext;
    private PercentRelativeLayout item_root;
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_visitor_hint, tv_login_hint;

    public LoginItemView(Context context) {
        this(context, null);
    }

    public LoginItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors reach this one, so every instance is fully inflated regardless of how it
     * was created.
     */
    public LoginItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view;
        // Orientation is read once here. A tile built in portrait keeps the portrait layout and
        // resource background even if the screen later rotates.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_item_portrait,
                    this, false);
            item_root = (PercentRelativeLayout) view.findViewById(R.id.item_root);
            setBackgroundResource(R.drawable.mine_item_selector);
        } else {
            // Any orientation other than portrait, including undefined, takes this branch with the
            // rounded, code-built backgrounds.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_item, this, false);
            item_root = (PercentRelativeLayout) view.findViewById(R.id.item_root);
            int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
            // The inner root gets a fixed default-colour drawable. The outer view gets the state
            // selector, so pressed and focused colours show around it.
            item_root.setBackgroundDrawable(SelectorUtil.getDrawable(
                    radii, Color.parseColor("#cc353647")));
            setBackgroundDrawable(getToastSelector());
        }
        addView(view);
        // The hint lookups in init may return null if the chosen layout lacks those ids, which is
        // why every hint method checks for null.
        init(view);
        setFocusable(true);
    }

    private void init(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_visitor_hint = (TextView) view.findViewById(R.id.tv_visitor_hint);
        tv_login_hint = (TextView) view.findViewById(R.id.tv_login_hint);
    }

    @Override
    public void setIcon(int icon) {
        iv_icon.setImageResource(icon);
    }

    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void hideVisitorHint() {
        // Acts only when the label is VISIBLE; an INVISIBLE label is left as it is.
        if (tv_visitor_hint != null && tv_visitor_hint.getVisibility() == View.VISIBLE) {
            tv_visitor_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVisitorHint() {
        // Acts only when the label is GONE, so a label that is INVISIBLE stays hidden.
        if (tv_visitor_hint != null && tv_visitor_hint.getVisibility() == View.GONE) {
            tv_visitor_hint.setVisibility(View.VISIBLE);
            // The text colour is reapplied each time the hint becomes visible, not once at setup.
            tv_visitor_hint.setTextColor(getContext().getResources().getColor(R.color.Black));
        }
    }

    public void hideLoginHint() {
        if (tv_login_hint != null && tv_login_hint.getVisibility() == View.VISIBLE) {
            tv_login_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginHint() {
        // Launcher.mChannel must not be null here, because equalsIgnoreCase is called on it. For
        // the "xielv" channel, in any letter case, the hint is only logged and never shown.
        if (Launcher.mChannel.equalsIgnoreCase("xielv")) {
            Log.i("loginItemView", "xielv don't need showLoginHint");
        } else {
            if (tv_login_hint != null && tv_login_hint.getVisibility() == View.GONE) {
                tv_login_hint.setVisibility(View.VISIBLE);
                tv_login_hint.setTextColor(getContext().getResources().getColor(R.color.Black));
            }
        }
    }

    /**
     * Same three-entry selector as in LoginItemNewView. Pressed, or focused without pressed, gets
     * the highlight colour, and any other state gets the default colour. The empty state set must
     * stay last because it matches every state.
     */
    private StateListDrawable getToastSelector() {
        StateListDrawable drawable = new StateListDrawable();
        int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);

        drawable.addState(new int[]{android.R.attr.state_pressed},
                SelectorUtil.getDrawable(radii, Color.parseColor("#D5D5D5")));

        drawable.addState(new int[]{
                        -android.R.attr.state_pressed,
                        android.R.attr.state_focused},
                SelectorUtil.getDrawable(radii, Color.parseColor("#D5D5D5")));

        drawable.addState(new int[]{},
                SelectorUtil.getDrawable(radii, Color.parseColor("#cc353647")));
        return drawable;
    }
}
