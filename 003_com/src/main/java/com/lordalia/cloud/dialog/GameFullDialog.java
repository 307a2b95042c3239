/*
 * Dialog that shows the message from a queue-status response. The data and the text view can
 * arrive in either order, so both onCreate and the setter try to render.
 */
package com.lordalia.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lordalia.model.GameFullData;
import com.xy51.yts.stream.R;

/**
 * 游戏爆满提示：显示排队接口返回的提示语，可以开始游戏时由轮询关闭。
 */
public class GameFullDialog extends Dialog {
    private TextView tvMessage;
    private GameFullData gameFullData;

    public GameFullDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_full);
        tvMessage = (TextView) findViewById(R.id.tv_game_full_message);
        showMessage();
    }

    public void setGameFullData(GameFullData gameFullData) {
        this.gameFullData = gameFullData;
        showMessage();
    }

    private void showMessage() {
        // Before onCreate the view is still null, so the text is applied later. If the data is
        // null, the layout's own text is left in place.
        if (tvMessage != null && gameFullData != null) {
            tvMessage.setText(gameFullData.getMessage());
        }
    }
}
