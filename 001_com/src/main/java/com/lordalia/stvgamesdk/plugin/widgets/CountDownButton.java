package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮: after start() it is disabled and counts down the seconds set by init(), then
 * shows its own text again.
 */
public class CountDownButton extends Button {
    private long mMillisInFuture;
    private CountDownTimer mTimer;
    private CharSequence mNormalText;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param millisInFuture length of the countdown in milliseconds
     */
    public void init(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    public void start() {
        cancel();
        mNormalText = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(mMillisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                restore();
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            restore();
        }
    }

    private void restore() {
        setText(mNormalText);
        setEnabled(true);
    }
}
