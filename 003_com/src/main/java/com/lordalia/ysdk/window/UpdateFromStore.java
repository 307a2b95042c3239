/*
 * Shows a full-screen, non-cancellable dialog with update notes and one button. The constructor
 * builds the views. setUpdateInfo stores the UpdateInfo and fills in the notes text, and the click
 * handler reads that stored value later. So setUpdateInfo should run before the user presses the
 * button. When the force flag is "1", the click ends the whole process. Otherwise it calls the
 * callback and then dismisses the dialog.
 */
package com.lordalia.ysdk.window;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.ysdk.model.UpdateInfo;
import com.lordalia.ysdk.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 从应用商店下载窗口
 */

public class UpdateFromStore extends Dialog {

    private UpdateFormStoreCallback callback;
    private Button btn_ok;
    private TextView tv_update_info;
    private UpdateInfo updateInfo;

    public UpdateFromStore(@NonNull Context context, UpdateFormStoreCallback callback) {
        // The theme is looked up by name at runtime through ResourceUtil instead of a compiled R
        // reference.
        super(context, ResourceUtil.getStyleId(context, "zxing_CaptureDialogTheme"));
        this.callback = callback;
        // This must stay before setContentView below, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches do not dismiss the dialog, so the user leaves it through the
        // button.
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // MATCH_PARENT on both axes, together with the transparent background, lets the inflated
        // layout place its own visible box anywhere on the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        View view = View.inflate(context, ResourceUtil.getLayoutId(context, "layout_update_from_store"), null);
        setContentView(view);
        initView();
    }
    
    private void initView() {
        btn_ok = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_ok"));
        tv_update_info = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_update_info"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 强制更新时直接退出程序
                if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getIsForce()) && updateInfo.getIsForce().equals("1")) {
                    // In the forced branch the callback is never called.
                    dismiss();
                    System.exit(0);
                } else {
                    // The callback is optional, and it runs before dismiss.
                    if (callback != null) {
                        callback.ok();
                    }
                    dismiss();
                }
            }
        });
        
        // Focusable in touch mode lets the button hold focus even after touch input, so a key
        // press can activate it without touching the screen.
        btn_ok.setFocusable(true);
        btn_ok.setFocusableInTouchMode(true);
        btn_ok.requestFocus();
    }
    
    /**
     * Passing null clears the stored info, so a later click takes the non-forced path, but the
     * text shown earlier stays.
     */
    public void setUpdateInfo(UpdateInfo info) {
        this.updateInfo = info;
        if (info != null) {
            String updateInfoValue = "";
            try {
                if (!TextUtils.isEmpty(info.getNote())) {
                    // The note arrives URL-encoded: "new%20maps+ready" decodes to "new maps
                    // ready".
                    updateInfoValue = URLDecoder.decode(info.getNote(), "utf-8");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed escape such as "%zz" throws IllegalArgumentException, and the text
                // then falls back to empty.
                e.printStackTrace();
            }
            tv_update_info.setText(TextUtils.isEmpty(info.getNote()) ? "" : updateInfoValue);
        }
    }

    public interface UpdateFormStoreCallback {
        void ok();
    }
    
}
