package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 礼包中心 in portrait: the same screen with the portrait layout.
 */
public class GameGiftPackagePortraitDialog extends GameGiftPackageDialog {

    public GameGiftPackagePortraitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package_portrait;
    }
}
