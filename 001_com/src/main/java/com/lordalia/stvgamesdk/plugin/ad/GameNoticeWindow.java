/*
 * A dialog that pages through a queue of game notices taken from NoticeManager. When the dialog
 * appears, and on each back press or OK key press, it removes the first notice and loads that
 * notice's image with Glide. Once the image is ready, it builds a QR code from the notice's URL
 * and reveals the QR box and the check box. When the queue is empty, or the "not today" box is
 * checked, dismissRunn is posted and closes the dialog 500 ms later.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.LinkedList;

public class GameNoticeWindow extends BaseDialog {

    private Handler handler = new Handler();
    /**
     * Dismisses only if the dialog is still showing, so a duplicate post or a close that came
     * first makes it do nothing.
     */
    private Runnable dismissRunn;

    private ImageView iv_notice;
    private ImageView notice_qr;
    private PercentRelativeLayout notice_qr_box;
    /**
     * Hidden while each notice image loads and shown once the image is ready.
     */
    private PercentLinearLayout ll_cb_box;

    public GameNoticeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.game_notice_window;
    }

    @Override
    public void initView(View rooView) {
        iv_notice = (ImageView) rooView.findViewById(R.id.iv_notice);
        notice_qr = (ImageView) rooView.findViewById(R.id.notice_qr);
        notice_qr_box = (PercentRelativeLayout) rooView.findViewById(R.id.notice_qr_box);
        ll_cb_box = (PercentLinearLayout) rooView.findViewById(R.id.ll_cb_box);

        notice_qr_box.setVisibility(View.INVISIBLE);
        // Integer division halves the size, so a size of 25 gives a radius of 12.
        int cornerRadius = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(12) / 2;
        notice_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(cornerRadius, Color.parseColor("#FFFFFF")));
        initCheckBox(rooView);

        // The first notice is loaded only when the dialog actually appears.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nextGameNotice();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isChecked) {
                    UMEvent.onEvent(mContext, "G2P_iPhone");
                }
            }
        });
    }

    private CheckBox checkBox;
    /**
     * Mirrors the box's last checked state and is read when the dialog is dismissed.
     */
    private boolean isChecked;

    private void initCheckBox(View rootView) {
        dismissRunn = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                    UMEvent.onEvent(mContext, "G2P_auto");
                }
            }
        };

        checkBox = (CheckBox) rootView.findViewById(R.id.guide_check_box);
        checkBox.setBackgroundResource(R.drawable.bg_notice_checkbox_normal);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                MyLOG.CC("onCheckedChanged b=" + checked);
                isChecked = checked;
                // Removing the pending dismissal first means that unchecking within 500 ms of
                // checking cancels the close.
                handler.removeCallbacks(dismissRunn);   //取消定时回调
                if (checked) {
                    compoundButton.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                    // These two values are read by AdControl.showGuide and
                    // NoticeManager.notShowToday, which then suppress the guide and the notices
                    // until one full day (24 hours) has passed.
                    PreferenceUitl.getInstance(mContext).saveBoolean(AdControl.NO_SHOW_TODAY, true);
                    PreferenceUitl.getInstance(mContext).saveLong(AdControl.NO_SHOW_TODAY_TIME, System.currentTimeMillis());
                    dismissNotice();
                } else {
                    compoundButton.setBackgroundResource(R.drawable.bg_notice_checkbox_focused);
                }
            }
        });

        // A checked box always shows the pressed background. An unchecked box shows the focused
        // background when it has focus and the normal one when it does not.
        checkBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view instanceof CheckBox) {
                    CheckBox cb = (CheckBox) view;
                    if (hasFocus) {
                        if (cb.isChecked()) {
                            view.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_notice_checkbox_focused);
                        }
                    } else {
                        if (cb.isChecked()) {
                            view.setBackgroundResource(R.drawable.bg_notice_checkbox_pressed);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_notice_checkbox_normal);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does not remove an earlier post, so two calls queue two runs, and the second one finds the
     * dialog already closed.
     */
    private void dismissNotice() {
        if (dismissRunn != null) {
            handler.postDelayed(dismissRunn, 500);
        }
    }

    /**
     * Back moves to the next notice instead of closing the dialog, because the default handler is
     * never called.
     */
    @Override
    public void onBackPressed() {
        nextGameNotice();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (isOkCode(keyCode)) {
            // When the check box has focus, OK does not page forward. The key still goes to the
            // default handler.
            if (!checkBox.isFocused()){
                nextGameNotice();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void nextGameNotice() {
        LinkedList<GameNotice> gameNotices = NoticeManager.getInstance().getGameNotices();
        // pollFirst removes the notice from the shared list and returns null once the list is
        // empty, which leads to the close.
        final GameNotice gameNotice = gameNotices.pollFirst();
        if (gameNotice != null) {
            // Hiding both boxes keeps the previous notice's QR and check box from showing over the
            // new image.
            notice_qr_box.setVisibility(View.INVISIBLE);
            ll_cb_box.setVisibility(View.INVISIBLE);
            // Using the application context ties the Glide request to the app rather than to this
            // dialog.
            Glide.with(getContext().getApplicationContext())
                    .load(gameNotice.getImageUrl())
                    .centerCrop()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // On failure both boxes stay hidden, but OK or back still moves on.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (gameNotice != null) {
                                setQrView(gameNotice.getQrCodeUrl());
                                ll_cb_box.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                    })
                    .into(iv_notice);
        } else {
            dismissNotice();
        }

    }


    /**
     * The QR bitmap is generated at 800 by 800 pixels.
     */
    private final int qrWH = 800;

    private void setQrView(String qrCheckCodeUrl) {
        if (TextUtils.isEmpty(qrCheckCodeUrl)) {
            LOG.i("Launcher", "二维码地址为空");
            return;
        }
        // Percent escapes are decoded, so "a%2Fb" becomes "a/b" before it is encoded into the QR
        // code.
        qrCheckCodeUrl = URLDecoder.decode(qrCheckCodeUrl);
        LOG.i("notice qrCodeUrl", qrCheckCodeUrl);
        // The millisecond timestamp in the file name, for example qr_<millis>.jpg, keeps each
        // generated image separate.
        String path = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        Bitmap logoBitmap = null;
        LOG.i("showQrCodePic", "获取二维码中间图片");
        logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片", "start");
        boolean qrCreated = QRCodeUtil.createQRImage(qrCheckCodeUrl, qrWH, qrWH, logoBitmap, path);
        LOG.i("生成二维码图片", "end");
        // If generation fails, the QR box stays hidden.
        if (qrCreated) {
            // The bitmap is decoded into memory before the file is deleted, so the image stays on
            // screen after deletion.
            showQrView(BitmapFactory.decodeFile(path));

            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void showQrView(Bitmap bitmap) {
        notice_qr_box.setVisibility(View.VISIBLE);
        notice_qr.setImageBitmap(bitmap);
    }
}
