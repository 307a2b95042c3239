/*
 * Shows a gift code in a dialog and notifies every registered listener when the user goes back to
 * the game. The code string is given at construction and written into the text view once the
 * dialog is shown. The back-to-game button first notifies each listener in the static list, then
 * dismisses this dialog. Other dialogs register with setOnCloseListener and must call
 * removeOnCloseListener, or they stay in the list across instances.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CopyBoardDialog extends BaseDialog {

    private final String code;
    private TextView tvCode;
    /**
     * Static, so it is shared by all instances. A listener stays until it is removed, and a listener
     * added twice fires twice.
     */
    private static List<CloseListener> listeners = new ArrayList<>();

    public CopyBoardDialog(@NonNull Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    public int getLayout() {
        // Portrait devices get their own layout; any other orientation uses the default one.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_copy_board_protrait : R.layout.layout_copy_board;
    }

    @Override
    public void initView(View rooView) {
        tvCode = (TextView) rooView.findViewById(R.id.tv_gift_package_code);
        PercentRelativeLayout rlRoot = (PercentRelativeLayout) rooView.findViewById(R.id.rl_root);
        setLayoutShape(rlRoot, 12, "#3A3C59");
        Button btuBackGame = (Button) rooView.findViewById(R.id.btu_back_game);
        btuBackGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回游戏
                closeDialog();
                dismiss();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tvCode.setText(code);
            }
        });


    }

    public void closeDialog() {
       if(listeners.size() != 0){
           // This loop runs over a copy because a listener's close may remove that listener from
           // the list, as the detail dialog's dismiss does. Removing from the live list during
           // iteration would throw ConcurrentModificationException.
           for (CloseListener listener : new ArrayList<>(listeners)) {
               listener.close();
           }
       }
    }


    public interface CloseListener {
        void close();
    }

    public static void setOnCloseListener(CloseListener closeListener) {
        listeners.add(closeListener);
    }

    public static void removeOnCloseListener(CloseListener closeListener) {
        listeners.remove(closeListener);
    }
}
