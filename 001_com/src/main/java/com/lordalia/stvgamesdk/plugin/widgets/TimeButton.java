package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮 that counts down 60 s after a click. The click listener decides whether the click
 * starts the count: it calls setBegainCount(true) when it sends a code request; the count begins
 * once the listener returns and keeps running when the flag is reset.
 */
public class TimeButton extends Button {
    private static final long LENGTH = 60 * 1000;
    private boolean begainCount;
    private CharSequence normalText;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBegainCount(boolean begainCount) {
        this.begainCount = begainCount;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                if (begainCount) {
                    startCount();
                }
            }
        });
    }

    private void startCount() {
        normalText = getText();
        setEnabled(false);
        new CountDownTimer(LENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }
}
