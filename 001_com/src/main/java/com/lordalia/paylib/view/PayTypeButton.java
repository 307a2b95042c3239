/*
 * Compound button for the landscape TV checkout. The constructor inflates the given layout into
 * this view, finds the icon and name views, and fills them from the android:src and android:text
 * attributes in the XML. The protected constructor takes a layout id so subclasses can reuse the
 * same binding with a different arrangement.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * 电视横屏收银台的支付方式按钮：图标在左、名称在右。布局里的 android:src、android:text 为初始图标和名称，
 * android:tag 为支付方式 code。
 */
public class PayTypeButton extends PercentRelativeLayout {
    /**
     * The attribute order decides the TypedArray indexes below: 0 is the image and 1 is the text.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView ivIcon;
    private TextView tvName;

    public PayTypeButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.layout_pay_type_button);
    }

    protected PayTypeButton(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_pay_type_icon);
        tvName = (TextView) findViewById(R.id.tv_pay_type_name);
        // Missing attributes give a null drawable and null text, which leave the icon and name
        // empty.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        ivIcon.setImageDrawable(a.getDrawable(0));
        tvName.setText(a.getText(1));
        // The TypedArray must be recycled after reading so the framework can reuse it.
        a.recycle();
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setText(String text) {
        tvName.setText(text);
    }
}
