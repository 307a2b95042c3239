/*
 * Non-focusable popup bar across the top of the screen. show fills the marquee text from
 * MenubarManager and makes the guide section visible again every time. closeGuide hides only the
 * guide while the bar stays up. isGuideShow is true only while both the bar and the guide are
 * visible.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;

/**
 * 屏幕顶部的跑马灯提示条：滚动显示 MenubarManager 的提示文字，右侧是"菜单键"引导。
 */
public class MenuBarWindow extends PopupWindow {
    private TextView tv_menu_bar_content;
    private View ll_menu_guide;

    public MenuBarWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_menu_bar, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-focusable popup does not take key events, so remote-control keys keep going to the
        // window underneath.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_menu_bar_content = (TextView) contentView.findViewById(R.id.tv_menu_bar_content);
        ll_menu_guide = contentView.findViewById(R.id.ll_menu_guide);
    }

    public void show(View parent) {
        tv_menu_bar_content.setText(MenubarManager.getMarqueeContent());
        // 跑马灯只在选中状态滚动
        tv_menu_bar_content.setSelected(true);
        // Every show resets the guide to visible, even if closeGuide hid it earlier.
        ll_menu_guide.setVisibility(View.VISIBLE);
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void close() {
        // The isShowing check makes close() do nothing when the bar is not up.
        if (isShowing()) {
            dismiss();
        }
    }

    public void closeGuide() {
        ll_menu_guide.setVisibility(View.GONE);
    }

    public boolean isGuideShow() {
        return isShowing() && ll_menu_guide.getVisibility() == View.VISIBLE;
    }
}
