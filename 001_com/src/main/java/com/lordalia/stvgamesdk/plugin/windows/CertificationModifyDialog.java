/*
 * Reuses the whole certification flow and callbacks of CertificationDialog and only replaces the
 * top bar title after the parent's initView has set it up.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 修改实名信息（"不是本人"）：重新填写姓名和身份证号，走同一个实名接口提交。
 */
public class CertificationModifyDialog extends CertificationDialog {

    public CertificationModifyDialog(Context context, CertificationDialogCallback callback) {
        super(context, callback);
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitle("修改实名信息");
    }
}
