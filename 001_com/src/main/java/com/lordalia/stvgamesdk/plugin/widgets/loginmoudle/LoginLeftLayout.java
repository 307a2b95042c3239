/*
 * Left-hand login panel that inflates its layout into itself and shows the logo chosen by
 * SubjectManager. It has only the attribute-set constructor, so it is meant to be created by
 * layout inflation.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class LoginLeftLayout extends PercentLinearLayout {
    private ImageView xy_logo;

    public LoginLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.login_left_layout, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        xy_logo = (ImageView) view.findViewById(R.id.iv_xy_logo);
        // The logo resource is read once at construction, so a later change in SubjectManager does
        // not update this view.
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
    }


}
