/*
 * Offers an exit confirmation: OK stops the login-limit state thread and asks the launcher to run
 * its exit and then terminate, while Cancel or back only dismisses. The constructor builds the
 * whole full-screen view at once and, through initData, shows an optional promo image described by
 * ExitDialogBean. Clicking that image opens its describe link in a browser on phones. On other
 * devices it downloads an APK from that link through DownloadManager, whose callback schedules
 * installation. Touch and key events pass through PluginMessage so the plugin can track which kind
 * of device the input comes from.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.bean.ExitDialogBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DownloadManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class ExitDialog extends Dialog {
    private final static String TAG = ExitDialog.class.getSimpleName();
    private Context mContext;
    private TextView alertMsg;
    private Button alertOkBtn;
    private Button alertCancelBtn;
    private ImageView iv_pc;
    private View contentView;
    private DownloadManager downloadManager;
    private ExitDialogBean exitDialogBean;

    /**
     * On completion, the install is posted 400 ms later on the launcher's handler instead of
     * running inside the callback. Failures are only logged, so the user sees no error.
     */
    private DownloadManager.Callback apkDownLoadCallback = new DownloadManager.Callback() {
        @Override
        public void onComplete(File filePath) {
            Launcher.handler.postDelayed(new InstallRunable(mContext, filePath), 400);
        }

        @Override
        public void onError(Throwable throwable) {
            LOG.e("ExitDialog", "onError:" + throwable.getMessage());
        }
    };


    /**
     * Returns a fresh dialog on every call; this is a factory, not a shared instance.
     */
    public static ExitDialog getInstance(Context context) {
        return new ExitDialog(context);
    }

    public ExitDialog(Context context) {
        super(context, R.style.plugin_alert_dialog);
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        this.mContext = context;

        contentView = View.inflate(mContext, R.layout.exit_dialog_view, null);
        alertMsg = contentView.findViewById(R.id.alert_dia_msg);
        alertOkBtn = contentView.findViewById(R.id.alert_dia_ok);
        // The default OK handling. setPositiveButton replaces it entirely, which drops these exit
        // steps.
        alertOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostStateThread.getInstance().stopLoginLimit();
                Launcher.getInstance().onExit();
                Launcher.getInstance().exitSystem();
            }
        });
        alertCancelBtn = contentView.findViewById(R.id.alert_dia_cancel);
        alertCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDialog.this.dismiss();
            }
        });
        alertOkBtn.setPadding(0, 0, 0, 0);
        alertCancelBtn.setPadding(0, 0, 0, 0);

        iv_pc = contentView.findViewById(R.id.iv_pc);
        iv_pc.setFocusable(true);
        iv_pc.setClickable(true);
        // Reads exitDialogBean, which initData sets during construction. On a phone the describe
        // link opens in a browser; otherwise it is downloaded into the APK root directory. An
        // empty describe value does nothing on either kind of device.
        iv_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPhone = DensityUtil.isPhone(mContext);
                if (!isPhone && !TextUtils.isEmpty(exitDialogBean.getDescribe())) {
                    ToastUtil.getInstance(mContext).makeText("正在下载...");
                    //下载apk
                    downloadManager.download(exitDialogBean.getDescribe(), mContext, new File(FileUtil.getAPKRootDir(mContext)));
                } else if (isPhone && !TextUtils.isEmpty(exitDialogBean.getDescribe())) {
                    openH5(exitDialogBean.getDescribe());
                }
            }
        });
        setContentView(contentView);
        // Initial focus is set only on non-phone devices: the OK button when the channel matches
        // one specific name (ignoring case), the Cancel button otherwise.
        if (!DensityUtil.isPhone(null)) {
            if (Launcher.mChannel != null && Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                setFocusBtn(alertOkBtn);
            } else {
                setFocusBtn(alertCancelBtn);
            }
        }

        // The callback is attached before initData, so it is in place before the image can be
        // clicked.
        downloadManager = DownloadManager.getInstance();
        downloadManager.setCallback(apkDownLoadCallback);
        initData();
    }


    /**
     * The promo image is visible only when isOpen is true. In that case Glide loads getImgUrl,
     * resized to dimensions scaled by DisplayHelper and center-cropped, into iv_pc.
     */
    private void initData() {
        exitDialogBean = new ExitDialogBean();
        LOG.i("ExitDialogBean", "isOpen:" + exitDialogBean.isOpen() + "\nImgUrl:" + exitDialogBean.getImgUrl() + "\nDescribe:" + exitDialogBean.getDescribe());
        if (exitDialogBean.isOpen()) {
            iv_pc.setVisibility(View.VISIBLE);
            //设置图片
            Glide.with(mContext)
                    .load(exitDialogBean.getImgUrl())
                    .override(DisplayHelper.int4scalY(702), DisplayHelper.int4scalY(432))
                    .centerCrop()
                    .into(iv_pc);
        } else {
            iv_pc.setVisibility(View.GONE);
        }

    }

    private void setFocusBtn(Button button) {
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();
    }

    /**
     * Null or empty messages are ignored, keeping the text already shown (the layout's default at
     * first).
     */
    public void setAlertMes(String msg) {
        if (alertMsg != null) {
            if (!TextUtils.isEmpty(msg)) {
                alertMsg.setText(msg);
            }
        }
    }

    /**
     * Replaces, rather than adds to, the OK listener set in the constructor.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        if (alertOkBtn != null) {
            alertOkBtn.setOnClickListener(listener);
        }
    }

    /**
     * Dismisses directly, so back still closes the dialog even though setCancelable(false) blocks
     * cancel.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Only a finger lifting off reports the phone device type; a stylus, mouse or other tool
     * reports nothing. The event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int toolType = ev.getToolType(ev.getActionIndex());
            if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                PluginMessage.onDeviceTypeMessage(PluginMessage.OPTION_PHONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * NEW_TASK lets the browser start even when mContext is not an Activity. Any failure, such as
     * no app able to view the link, is caught and printed, and the dialog stays open.
     */
    private void openH5(String h5Url) {
        LOG.e(TAG, " === oPenH5 === ");
        if (!TextUtils.isEmpty(h5Url)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent
                        .addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(h5Url);
                intent.setData(uri);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From Android N on, file URIs shared with another app are rejected. So a content URI from the
     * FileProvider with authority packageName + ".fileprovider" is used together with a read
     * grant, while earlier versions take the plain file URI. The package-archive MIME type routes
     * the intent to the system installer.
     */
    @SuppressLint("NewApi")
    private static void installNow(Context ct, File apkFile) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ct,
                    ct.getPackageName() + ".fileprovider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setAction("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        ct.startActivity(intent);
    }

    /**
     * Holds the context weakly so a pending delayed install does not keep it alive. If the context
     * has been collected by the time run executes, the install is skipped.
     */
    private static class InstallRunable implements Runnable {
        private WeakReference<Context> mContext;
        private File apkFile;

        public InstallRunable(Context context, File apkFile) {
            mContext = new WeakReference<>(context);
            this.apkFile = apkFile;
        }

        @Override
        public void run() {
            Context ct = mContext.get();
            if (ct != null) {
                installNow(ct, apkFile);
            }
        }
    }
}
