package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 积分中心 in portrait: the same screen with the portrait layout.
 */
public class ScoreCenterPortraitDialog extends ScoreCenterDialog {

    public ScoreCenterPortraitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_center_portrait;
    }
}
