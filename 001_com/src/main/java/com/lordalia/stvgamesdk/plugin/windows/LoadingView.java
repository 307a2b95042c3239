/*
 * Blank modal dialog that only shows the loading layout; initView has nothing to wire up.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 加载中弹框：请求进行时盖在当前界面上的转圈
 */
public class LoadingView extends BaseDialog {

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_loading_view;
    }

    @Override
    public void initView(View rooView) {
    }
}
