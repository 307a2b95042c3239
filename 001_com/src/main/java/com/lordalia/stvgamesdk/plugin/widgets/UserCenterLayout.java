package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Column of the user center that holds its UserCenterItemView rows and their dividers.
 */
public class UserCenterLayout extends PercentLinearLayout {

    public UserCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
