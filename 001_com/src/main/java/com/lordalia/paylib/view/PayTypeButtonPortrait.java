/*
 * Portrait variant that differs only in its layout. All the binding comes from the protected
 * PayTypeButton constructor.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 电视竖屏收银台的支付方式按钮：图标在上、名称在下。
 */
public class PayTypeButtonPortrait extends PayTypeButton {

    public PayTypeButtonPortrait(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.layout_pay_type_button_portrait);
    }
}
