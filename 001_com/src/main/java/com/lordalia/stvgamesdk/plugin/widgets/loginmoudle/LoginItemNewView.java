/*
 * A focusable login option tile that shows an icon and a title, and stores an integer login type
 * for callers to read back. The one-argument constructor does all the setup. It inflates the tile
 * layout and applies a resource background. Outside portrait orientation it then replaces both the
 * inner and outer backgrounds with rounded drawables built in code. setIcon and setTitle write
 * straight into the views found during that setup.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoginItemNewView extends LoginItem {
    /**
     * Set only by the one-argument constructor; setBackground and getToastSelector read it, so
     * they depend on that constructor having run.
     */
    private Context mContext;
    private PercentRelativeLayout item_root;
    private ImageView iv_icon;
    private TextView tv_title;

    /**
     * Nothing in this view reads the login type; it is only held for setLoginType and getLoginType
     * and is 0 until set.
     */
    private int type;

    public LoginItemNewView(Context context) {
        // Chains down to the three-argument super constructor. The inflation below runs only on
        // this path, so a tile built with the other constructors has null views, and setIcon or
        // setTitle would throw on it.
        this(context, null);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_new,
                this, false);
        item_root = (PercentRelativeLayout) view.findViewById(R.id.item_root);
        // This resource selector stays in place in portrait; in any other orientation
        // setBackground replaces it just after.
        setBackgroundResource(R.drawable.mine_item_selector);
        if (DeviceState.getOrientation(mContext) != Configuration.ORIENTATION_PORTRAIT) {
            setBackground();
        }
        addView(view);
        init(view);
        // Making the tile focusable lets key navigation land on it, which is what makes the
        // focused entry of the selector apply.
        setFocusable(true);
    }

    public LoginItemNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginItemNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void setIcon(int icon) {
        iv_icon.setImageResource(icon);
    }

    public void setLoginType(int type) {
        this.type = type;
    }

    public int getLoginType() {
        return type;
    }

    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void showVisitorHint() {

    }

    @Override
    public void showLoginHint() {

    }

    public void setBackground() {
        // Uses the same radius as getToastSelector so the inner layout and the outer state
        // drawables have matching corners.
        int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        item_root.setBackgroundDrawable(SelectorUtil.getDrawable(
                radii, Color.parseColor("#cc353647")));
        // The outer view gets the state selector, while item_root keeps the fixed default-colour
        // drawable set above.
        setBackgroundDrawable(getToastSelector());
    }

    /**
     * StateListDrawable uses the first entry whose states all match. A pressed tile matches the
     * first entry. A focused but not pressed tile matches the second entry. A tile that is neither
     * falls through to the last entry.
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

        // The empty state set matches any state, so this entry must stay last or it would hide the
        // two entries above it.
        drawable.addState(new int[]{},
                SelectorUtil.getDrawable(radii, Color.parseColor("#cc353647")));
        return drawable;
    }
}
