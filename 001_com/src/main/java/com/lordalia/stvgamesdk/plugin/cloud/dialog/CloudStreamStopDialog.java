/*
 * Full-screen overlay for a stopped cloud stream, built as a view added straight to the
 * WindowManager rather than as a Dialog. The constructor inflates the layout and attaches it at
 * once, using window parameters chosen for TV or non-TV devices. show and dismiss then only switch
 * the view between VISIBLE and GONE and record that in isShowing. Because the view stays attached,
 * showing it again needs no new window work.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

import java.lang.reflect.Field;

public class CloudStreamStopDialog {

    private static final String TAG = "CloudStreamStopDialog";

    /**
     * Starts false even though the view is already attached in the constructor, so the first
     * show() always sets the view VISIBLE.
     */
    private boolean isShowing = false;

    private WindowManager windowManager;
    private Context mContext;
    private WindowManager.LayoutParams params;
    private View contentView;
    private int flags;
    private boolean isWeaken = false;

    private boolean isMoving = false;

    public CloudStreamStopDialog(@NonNull Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null root, so the layout's own root layout params are dropped and the
        // window params below decide the size.
        contentView = inflater.inflate(R.layout.layout_cloud_stream_stop, null);

        initWindowManager();
    }


    private void initWindowManager() {
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // TV and non-TV devices get different window flag values, which are kept in the flags
        // field.
        boolean isTV = DensityUtil.isTvOption(mContext);
        if (isTV) {
            flags = 1592;
        } else {
            flags = 1576;
        }
        params.flags = flags;

        //允许内容延伸到刘海区域
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            // The field is set by reflection and any Throwable is swallowed, so the window is
            // still added with the other params if this step fails.
            try {
                Field layoutInDisplayCutoutMode = params.getClass().getDeclaredField("layoutInDisplayCutoutMode");
                layoutInDisplayCutoutMode.setAccessible(true);
                layoutInDisplayCutoutMode.set(params, 1);
                LOG.i(TAG, "设置layoutInDisplayCutoutMode = 1");
            } catch (Throwable e) {
            }
        }

        // Translucent format lets transparent parts of the layout show what lies beneath.
        params.format = PixelFormat.TRANSLUCENT;

        windowManager.addView(contentView, params);

    }

    public void show() {
        LOG.i(TAG, "show start");
        if (!isShowing) {
            contentView.setVisibility(View.VISIBLE);
            isShowing = true;
        }
    }

    public void dismiss() {
        if (isShowing) {
            contentView.setVisibility(View.GONE);
            // Only the reference is dropped; the view stays attached but hidden, and show() does
            // not use windowManager, so it can still make the view visible.
            windowManager = null;
            isShowing = false;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }
}
