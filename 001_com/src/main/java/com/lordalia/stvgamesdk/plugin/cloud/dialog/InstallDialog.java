/*
 * Shows a prompt to install a downloaded package file, offering install, cancel and, in some
 * cases, a refuse button. initView wires the buttons and the show and dismiss listeners. The show
 * listener reveals the refuse button only when the file is over 40 MiB and an earlier install
 * attempt was saved in preferences; it then starts the QR code layout, which dismiss stops. Each
 * click first resets the presenter timer. It then installs, closes, or records a refusal: the
 * refusal deletes a large file and posts device details to the upload endpoint.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.Config;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 功  能：安装页面
 */
public class InstallDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Package handed in by the caller; its size chooses between branches on show and on both
     * install and refuse clicks.
     */
    private File file;
    private Button btuRefuseInstall;
    private boolean tryInstall;
    private QrCodeLayout qrCodeLayout;
    private TextView tvTips;
    /**
     * Kept separately so the upload callbacks can still show toasts after the dialog has been
     * dismissed.
     */
    private Context context;
    
    public InstallDialog(@NonNull Context context, File file) {
        super(context);
        this.context = context;
        this.file = file;
    }
    
    @Override
    public int getLayout() {
        return R.layout.layout_2_install;
    }
    
    @Override
    public void initView(View view) {
        Button btuInstall = (Button) view.findViewById(R.id.btu_install);
        btuInstall.setOnClickListener(this);
        Button btuCancel = (Button) view.findViewById(R.id.btu_cancel);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        qrCodeLayout = (QrCodeLayout) view.findViewById(R.id.qr_code_layout);
        btuCancel.setOnClickListener(this);
        btuRefuseInstall = (Button) view.findViewById(R.id.btu_refuse_install);
        btuRefuseInstall.setOnClickListener(this);
        // Read once here in initView, not on each show, so a flag saved by a later install click
        // is only seen when this runs again.
        tryInstall = PreferenceUitl.getInstance(getContext()).getBoolean("try_install", false);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 40 * 1024 * 1024 is 41,943,040 bytes; only a file above that, after a recorded
                // install attempt, gets the refuse option.
                if (file.length() > 40 * 1024 * 1024) {
                    if (tryInstall) {
                        btuRefuseInstall.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTips.setText("检查到游戏有新版本，请安装后重新启动");
                }
                String app_name = DeviceState.getAppName(getContext());
                // Whichever branch ran above, the tip shown ends up as install_tips formatted with
                // the app name.
                tvTips.setText(context.getString(R.string.install_tips, app_name));
                qrCodeLayout.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Wrapped so that a failure while resetting the timer still lets the button action below
        // run.
        try {
            if (Launcher.presenter != null) {
                Launcher.presenter.resetTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (v.getId()) {
            case R.id.btu_cancel:
                dismiss();
                break;
            case R.id.btu_install:
                // Saving try_install only for files above 40 MiB is what lets the refuse button
                // appear on a later show of this prompt.
                if (file.length() > 40 * 1024 * 1024) {
                    PreferenceUitl.getInstance(getContext()).saveBoolean("try_install", true);
                }
                FileUtil.install(file.getAbsolutePath());
                dismiss();
                break;
            case R.id.btu_refuse_install:
                LOG.i("sjy", "上报设备无法安装的状态");
                PreferenceUitl.getInstance(getContext()).saveBoolean("refuse_install", true);
                // 30 * 1024 * 1024 is 31,457,280 bytes; a larger file is deleted on refusal, while
                // a smaller one stays on disk.
                if (file.length() > 30 * 1024 * 1024) {
                    if (file.exists()) {
                        file.delete();
                    }
                    
                }
                //拒绝安装时上报设备信息
                Map<String, String> params = new HashMap<>();
                params.put("uuid", MQTTHelper.getAndroidId());
                params.put("xyAccount", PreferenceUitl.getInstance(getContext()).getString("xyCloudUserName", ""));
                params.put("appId", String.valueOf(CloudUtil.getAppid(getContext())));
                params.put("channel", CloudUtil.getChannelName(getContext()));
                // Both this and uploadTime read the clock separately, so the two values can differ
                // slightly.
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("verName", CloudUtil.getVersionName(getContext()));
                params.put("verCode", String.valueOf(CloudUtil.getVersionCode(getContext())));
                params.put("md", DeviceState.getPhoneModel());
                params.put("uploadTime", String.valueOf(System.currentTimeMillis()));
                // Only the first entry of the CPU info array is sent.
                params.put("cpu", DeviceState.getCpuInfo()[0]);
                params.put("availableMem", DeviceState.getInternalSpace(getContext(),"availableSpace"));
                params.put("space", DeviceState.getInternalSpace(getContext(),"totalSpace"));
                LOG.i("sjy", "上报设备信息的参数 = " + params.toString());
                
                // The post is asynchronous and its callbacks only log and toast; dismiss below
                // runs at once without waiting for the result.
                OkHttpUtils.post().url(Config.UPLOAD_DEVICE_INFO)
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                LOG.e("sjy", "上报设备信息失败 = " + e.getMessage());
                                Toast.makeText(context, "上报设备信息失败", Toast.LENGTH_SHORT).show();
                            }
                            
                            @Override
                            public void onResponse(String response, int i) {
                                LOG.i("sjy", "上报设备信息成功 = " + response);
                                Toast.makeText(context, "上报设备信息成功", Toast.LENGTH_SHORT).show();
                                
                            }
                        });
                
                dismiss();
                
                break;
        }
        
        
    }
}
