/*
 * Shows a full-screen focusable PopupWindow with one button that calls the callback's onNext(). A
 * static field remembers the last shown instance: show() first dismisses any showing one and then
 * records itself, and dismiss() clears the field only if it still points at this instance, so at
 * most one is tracked at a time.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 登录完成后的"进入游戏"按钮：按下后才把登录结果交给游戏。同一时间只有一个。
 */
public class EnterIntoGame extends PopupWindow {
    private static EnterIntoGame enterIntoGame;
    private EnterIntoGameCallback callback;

    public EnterIntoGame(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_enter_into_game, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        Button btn_enter_game = (Button) contentView.findViewById(R.id.btn_enter_game);
        btn_enter_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after the press; closing it is left to the callback or
                // dissmissEnterBtn().
                if (callback != null) {
                    callback.onNext();
                }
            }
        });
    }

    public void setCallback(EnterIntoGameCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        dissmissEnterBtn();
        enterIntoGame = this;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Checked so that dismissing an older instance does not clear a newer one.
        if (enterIntoGame == this) {
            enterIntoGame = null;
        }
    }

    /**
     * 关闭正在显示的进入游戏按钮
     */
    public static void dissmissEnterBtn() {
        // Does nothing when no instance is recorded or the recorded one is already hidden.
        if (enterIntoGame != null && enterIntoGame.isShowing()) {
            enterIntoGame.dismiss();
        }
    }

    public interface EnterIntoGameCallback {
        void onNext();
    }
}
