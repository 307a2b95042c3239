package com.privilin.hmcp.virtual.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirKeyboardInfoBean;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the key picker of the add-key dialog,
 * rows of keys with their Windows key codes (a letter or digit is its own code); page 0 letters
 * and control keys, page 1 digits and F1..F12.
 */
public class HmVirKeyboardLayout extends LinearLayout {

    public interface SelectListener {
        void onSelect(HmVirKeyboardInfoBean bean, View keyView);
    }

    private static final String[][] PAGES = {
            {"ESC:27 Q W E R T Y U I O P", "TAB:9 A S D F G H J K L ENTER:13", "SHIFT:16 Z X C V B N M CTRL:17 ALT:18 SPACE:32"},
            {"1 2 3 4 5 6 7 8 9 0", "F1:112 F2:113 F3:114 F4:115 F5:116 F6:117", "F7:118 F8:119 F9:120 F10:121 F11:122 F12:123"}
    };

    public HmVirKeyboardLayout(Context context) {
        this(context, null);
    }

    public HmVirKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void initChild(int keyBoardIndex, final SelectListener listener) {
        removeAllViews();
        int margin = HmVirtualDeviceUtils.dp2px(3, getContext());
        for (String row : PAGES[keyBoardIndex]) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            for (String item : row.split(" ")) {
                String[] parts = item.split(":");
                int code = parts.length > 1 ? Integer.parseInt(parts[1]) : parts[0].charAt(0);
                final HmVirKeyboardInfoBean bean = new HmVirKeyboardInfoBean(parts[0], code);
                TextView keyView = new TextView(getContext());
                keyView.setText(bean.getKey());
                keyView.setTextColor(Color.WHITE);
                keyView.setGravity(Gravity.CENTER);
                keyView.setMinWidth(HmVirtualDeviceUtils.dp2px(36, getContext()));
                keyView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
                keyView.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSelect(bean, v);
                    }
                });
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                rowLayout.addView(keyView, params);
            }
            addView(rowLayout);
        }
    }
}
