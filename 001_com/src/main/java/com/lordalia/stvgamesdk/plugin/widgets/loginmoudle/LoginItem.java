/*
 * Abstract base for login option views in a percent-based layout. Subclasses set the icon and
 * title and choose between the login hint and the visitor hint.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public abstract class LoginItem extends PercentRelativeLayout {
    /**
     * Only constructors that take an AttributeSet are declared.
     */
    public LoginItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setIcon(int icon);

    public abstract void setTitle(String title);

    public abstract void showLoginHint();

    public abstract void showVisitorHint();




}
