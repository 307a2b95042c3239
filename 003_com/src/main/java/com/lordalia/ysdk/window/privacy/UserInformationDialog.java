/*
 * Builds the consent prompt shown before play: a layout chosen by orientation, a message whose two
 * bracketed titles open UserPrivacyDialog with type 0 or 1, a refuse button that leads to an exit
 * confirmation, and an agree button whose handler the caller supplies through setPositiveButton.
 * The agreed flag lives in preferences under USER_INFORMATION_PROTECTION, read by informationAgree
 * and written by saveUserInformation. agreeBtn is only assigned in initView, so setPositiveButton
 * has an effect only after that has run and does nothing before.
 */
package com.lordalia.ysdk.window.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.utils.ResourceUtil;
import com.lordalia.ysdk.utils.ScreenUtil;
import com.lordalia.ysdk.window.YTSTipsDialog;

/**
 * 展示用户协议和隐私政策提示对话框
 */
public class UserInformationDialog extends BaseDialog {

    /**
     * Preference key shared by informationAgree and saveUserInformation, so both read and write
     * the same flag.
     */
    public final static String USER_INFORMATION_PROTECTION = "user_information_protection";
    private View agreeBtn;

    public UserInformationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getLayout() {
        // Landscape and portrait use separate layout resources, and both must define every view id
        // that initView looks up.
        if (ScreenUtil.isLandscapeOrientation(getContext())) {
            return View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "dialog_user_information"), null);
        } else {
            return View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "dialog_user_information_portrait"), null);
        }
    }

    @Override
    public void initView(View v) {
        v.findViewById(ResourceUtil.getId(getContext(), "bt_information_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             onShowExitDialog();
            }
        });
        TextView tv = (TextView) v.findViewById(ResourceUtil.getId(getContext(), "tv_content"));
        initContent(tv);
        agreeBtn = v.findViewById(ResourceUtil.getId(getContext(), "bt_information_agree"));
        // Moves focus to the agree button when the dialog appears; findViewById on a view whose
        // own id matches returns that view itself, so this focuses agreeBtn.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                agreeBtn.findViewById(ResourceUtil.getId(getContext(), "bt_information_agree")).requestFocus();
            }
        });
    }

    private void initContent(TextView tv) {
        SpannableString msp = new SpannableString("亲爱的玩家，感谢您使用本游戏 。请在体验游戏前，详细阅读并同意《用户协议》和《隐私政策》，以便帮助您了解我们提供的服务 。");
        // Gives the whole text a white base colour; the two clickable spans laid on afterwards
        // draw their titles yellow over it.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each title is six characters including the book-title brackets, so start + 6 covers
        // exactly the title, e.g. "《用户协议》" found at index k spans k to k+6.
        int start = msp.toString().indexOf("《用户协议》");
        setSpan(msp, start, start + 6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext(), 0).show();
            }
        });

        int start2 = msp.toString().indexOf("《隐私政策》");
        setSpan(msp, start2, start2 + 6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext(), 1).show();
            }
        });

        // A transparent highlight stops a tapped link from flashing a background, and
        // LinkMovementMethod is what makes the ClickableSpans react to taps.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(msp);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps a plain click listener in a ClickableSpan over [start, end); a null listener leaves
     * the span styled but inert.
     */
    private void setSpan(SpannableString textSpan, int start, int end, final View.OnClickListener onClick) {
        textSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onClick != null) {
                    onClick.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and forces yellow text on a transparent
                // background.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FFE600"));
                ds.bgColor = Color.TRANSPARENT;
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        if (agreeBtn != null) {
            agreeBtn.setOnClickListener(listener);
        }
    }

    /**
     * Returns false until saveUserInformation has stored a value.
     */
    public static boolean informationAgree(Context context) {
        return PreferenceUitl.getInstance(context).getBoolean(USER_INFORMATION_PROTECTION, false);
    }

    public static void saveUserInformation(Context context, boolean agree) {
        PreferenceUitl.getInstance(context).saveBoolean(USER_INFORMATION_PROTECTION, agree);
    }

    private void onShowExitDialog() {
        final YTSTipsDialog tipsDialog = new YTSTipsDialog(getContext());
        tipsDialog.setTitle("确定要退出游戏吗？");
        tipsDialog.setLeftBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the tips dialog, finishes the hosting Activity when the context is one,
                // then ends the process with System.exit(0).
                tipsDialog.dismiss();
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                System.exit(0);
            }
        });
        // Cancelling only dismisses the tips dialog, leaving the consent dialog open.
        tipsDialog.setRightBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }
}
