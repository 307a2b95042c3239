/*
 * Shows download progress and speed with a cancel button. Any thread may call setDownloadInfo,
 * which packs the values into a Message for MyHandler. The handler is bound to the looper of the
 * thread that built the dialog; it writes the text and progress bar, and dismisses the dialog at
 * 100 percent. Cancel resets the Launcher presenter's timer and, when a listener was given, asks
 * it to cancel and then closes.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CancelDownloadListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class DownloadDialog extends BaseDialog {
    private static final int DOWNLOAD_INFO = 0x23c;
    private Context context;
    private TextView tvProgress;
    private TextView tvDownloadSpeed;
    private ProgressBar progressBar;
    private Button cancelButton;
    private final CancelDownloadListener downloadListener;
    private final MyHandler myHandler;

    public DownloadDialog(@NonNull Context context, CancelDownloadListener downloadListener) {
        super(context);
        this.context = context;
        this.downloadListener = downloadListener;
        // Handler() with no looper argument binds to the current thread's looper, so the dialog
        // must be constructed on a thread that has a looper, normally the UI thread.
        myHandler = new MyHandler(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_download;
    }

    @Override
    public void initView(View view) {
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        tvDownloadSpeed = (TextView) view.findViewById(R.id.tv_download_speed);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_download_progress);
        cancelButton = (Button) view.findViewById(R.id.btu_download_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Launcher.presenter != null) {
                    Launcher.presenter.resetTimer();
                }

                if (downloadListener != null) {
                    downloadListener.cancelDownload();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setCancelable(boolean enable) {
        // Only hides the cancel button, when disabling and after initView has created it; enabling
        // does not bring it back, and the base dialog's cancelable flag is not changed here.
        if (!enable && cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Values are copied into a Bundle so the UI update runs later on the handler's thread;
     * progress is a percentage and speed is in KB/s, as the printed units show.
     */
    public void setDownloadInfo(long progress, double speed) {
        Message message = myHandler.obtainMessage(DOWNLOAD_INFO);
        Bundle bundle = new Bundle();
        bundle.putLong("progress", progress);
        bundle.putDouble("speed", speed);
        message.setData(bundle);
        myHandler.sendMessage(message);
    }

    private static class MyHandler extends Handler {
        private DownloadDialog dialog;

        MyHandler(DownloadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOWNLOAD_INFO) {
                final Bundle bundle = msg.getData();
                long progress = bundle.getLong("progress");

                dialog.tvProgress.setText(MessageFormat.format("{0}%", progress));
                dialog.progressBar.setProgress((int) progress);

                double speed = bundle.getDouble("speed");
                // Speeds above 1024 KB/s are shown in MB/s with one decimal, so 2560 becomes
                // 2.5MB/s, while 512.5 stays as 512.5KB/s.
                if (speed > 1024) {
                    float speedM = (float) speed / 1024;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    String m = decimalFormat.format(speedM);
                    dialog.tvDownloadSpeed.setText(MessageFormat.format("{0}MB/s", m));
                } else {
                    dialog.tvDownloadSpeed.setText(MessageFormat.format("{0}KB/s", speed));
                }

                // Only an exact value of 100 closes the dialog automatically.
                if (progress == 100) {
                    dialog.dismiss();
                }
            }
        }
    }
}
