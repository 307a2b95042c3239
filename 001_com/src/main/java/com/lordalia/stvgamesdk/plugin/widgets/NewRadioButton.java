package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button of the auto-login switch in the mine center.
 */
public class NewRadioButton extends RadioButton {

    public NewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
