/*
 * Dialog that shows the progress of a full game-resource download and unzip, driven by
 * ResUpgradeManager. On show it starts the QR code view and registers as the manager's listener;
 * on dismiss it stops that view and unregisters, so callbacks reach it only while it is shown.
 * Progress callbacks fill a bar on a 0..1000 scale, a percent label and a done/total resource
 * count. onWorkModelChanged switches between the progress panel and an error panel, and rebinds
 * the single action button for each state. onComplete shows a success text and dismisses 300 ms
 * later, and UMEvent records analytics events along the way.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class ResUpgradeWindow extends BaseDialog implements ResUpgradeManager.OnResUpgradeListener {
    private PercentRelativeLayout res_bg_image;
    private QrCodeLayout qr_code_layout;
    private TextView tv_percent;
    private TextView tv_toast;
    private TextView tv_error_message;
    private Button btn_ok;
    private Button btn_switch;
    private PercentLinearLayout rl_work_ui;
    private PercentRelativeLayout rl_error_ui;
    /**
     * Text in the form "(done/total)", rebuilt on each progress callback from the suitable sub
     * pack.
     */
    private String resCount;
    private TextView tv_res_count;
    private TextView tv_tip;
    private TextView tv_btn_desc;
    private ProgressBar pb_download_progress;

    public ResUpgradeWindow(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_res_upgrade;
    }

    @Override
    public void initView(View rooView) {
        res_bg_image = rooView.findViewById(R.id.res_bg_image);
        qr_code_layout = rooView.findViewById(R.id.qr_code_layout);
        qr_code_layout.setShowPosition(1);
        tv_toast = rooView.findViewById(R.id.tv_toast);
        tv_tip = rooView.findViewById(R.id.tv_tip);
        tv_toast.setText("下载中");
        tv_error_message = rooView.findViewById(R.id.tv_error_message);
        tv_percent = rooView.findViewById(R.id.tv_percent);
        tv_res_count = rooView.findViewById(R.id.tv_res_count);
        btn_ok = rooView.findViewById(R.id.btn_ok);
        btn_switch = rooView.findViewById(R.id.btn_switch);
        tv_btn_desc = rooView.findViewById(R.id.tv_btn_desc);
        rl_work_ui = rooView.findViewById(R.id.rl_work_ui);
        rl_error_ui = rooView.findViewById(R.id.rl_error_ui);
        pb_download_progress = rooView.findViewById(R.id.pb_download_progress);
        // Registering in onShow and unregistering in onDismiss keeps the manager from calling into
        // a window that is closed.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qr_code_layout.start();
                ResUpgradeManager.getInstance().regisgerResUpgradeListener(ResUpgradeWindow.this);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qr_code_layout.stop();
                ResUpgradeManager.getInstance().unregisterResUpdaradeListener(ResUpgradeWindow.this);
            }
        });
        // Runs after the lookups above because it needs res_bg_image.
        showBgImage();
    }


    /**
     * The ratio is scaled to tenths of a percent: current 250 of total 1000 gives 250 on the bar
     * and "25%" in the text (250 / 10). With total 0 the float division gives NaN or infinity
     * rather than an exception.
     */
    @Override
    public void onDownloadProgress(long current, long total) {
        float percent = ((float) current / (float) total) * 1000;
        pb_download_progress.setProgress((int) percent);
        SubPackListEntity subPackListEntity = ResUpgradeManager.getInstance().getSuitableSubPack();
        if (subPackListEntity != null) {
            // Done count is resNum minus the entries still in getResLists: resNum 10 with 3 listed
            // shows "(7/10)".
            resCount = "(" + (subPackListEntity.getResNum() - subPackListEntity.getResLists().size()) + "/" + subPackListEntity.getResNum() + ")";
            tv_res_count.setText(resCount);
        }
        tv_percent.setText(String.format("%d%%", (int) (percent / 10)));
    }

    @Override
    public void onUnzipProgress(int currentIndex, int total) {
        float percent = ((float) currentIndex / (float) total) * 1000;
        pb_download_progress.setProgress((int) percent);
        tv_percent.setText(String.format("%d%%", (int) (percent / 10)));
        SubPackListEntity subPackListEntity = ResUpgradeManager.getInstance().getSuitableSubPack();
        if (subPackListEntity != null) {
            resCount = "(" + (subPackListEntity.getResNum() - subPackListEntity.getResLists().size()) + "/" + subPackListEntity.getResNum() + ")";
            tv_res_count.setText(resCount);
        }

    }

    @Override
    public void onWorkModelChanged(int currentModel) {
        if (currentModel == ResUpgradeManager.MODEL_DOWNLOADING) {
            showWorkUI();
            tv_toast.setText("完整游戏资源\n下载中");
        } else if (currentModel == ResUpgradeManager.MODEL_UNZIPING) {
            showWorkUI();
            tv_toast.setText("完整游戏资源\n解压安装中");
        } else if (currentModel == ResUpgradeManager.MODEL_UNZIP_ERROR) {
            UMEvent.onEvent(mContext, "res_install_error");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("安装失败");
            btn_ok.setText("重新安装");
            UMEvent.onEvent(mContext, "downzip_window_appear");
            // The listener is replaced each time a state is entered, so btn_ok always runs the
            // action of the latest state.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(mContext, "downzip_reunzip");
                    ResUpgradeManager.getInstance().retryUnzip();
                }
            });
        } else if (currentModel == ResUpgradeManager.MODEL_DOWNLOAD_ERROR) {
            UMEvent.onEvent(mContext, "download_res_error");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("下载失败");
            btn_ok.setText("重新下载");
            UMEvent.onEvent(mContext, "downzip_window_appear");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(mContext, "downzip_redownload");
                    ResUpgradeManager.getInstance().retryDownload();
                }
            });
        } else if (currentModel == ResUpgradeManager.MODEL_NOT_ENOUGH_SPACE) {
            UMEvent.onEvent(mContext, "download_not_emough_space");
            showErrorUI();
            tv_tip.setText("内存空间不足");
            // Only the "sub_pack_stream" package type shows the extra switch button and its
            // description, and adds a hint to the message.
            String packageType = CloudUtil.getCloudPropert();
            boolean isSubStream = "sub_pack_stream".equals(packageType);
            if (isSubStream) {
                btn_switch.setVisibility(View.VISIBLE);
                tv_btn_desc.setVisibility(View.VISIBLE);
                btn_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the low-power cache flag, then closes through the manager and
                        // exits the app.
                        CloudUtil.setLowPowerCache(true);
                        ResUpgradeManager.getInstance().dismissDialog();
                        Launcher.getInstance().exitSystem();
                    }
                });
            }
            // The needed size comes from the sub pack's downloaded size in M when one exists.
            // Otherwise it is a fixed size for three app ids, and every other app gets a generic
            // message without a size.
            SubPackListEntity subPackListEntity = ResUpgradeManager.getInstance().getSuitableSubPack();
            if (subPackListEntity != null) {
                tv_error_message.setText(getNoSpaceText(isSubStream, subPackListEntity.getDownloadedSize() + " M"));
            } else {
                if (Launcher.mAppId == 1006) {
                    tv_error_message.setText(getNoSpaceText(isSubStream, "600 M"));
                } else if (Launcher.mAppId == 178266) {
                    tv_error_message.setText(getNoSpaceText(isSubStream, "3 G"));
                } else if (Launcher.mAppId == 117025) {
                    tv_error_message.setText(getNoSpaceText(isSubStream, "800 M"));
                } else {
                    tv_error_message.setText("可用磁盘空间不足，请清理后重试\n");
                }
            }
            btn_ok.setText("确定");
            // Here the confirm button exits the app instead of retrying.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResUpgradeManager.getInstance().dismissDialog();
                    Launcher.getInstance().exitSystem();
                }
            });

        } else if (currentModel == ResUpgradeManager.MODEL_UNZIPING_COMPLETE) {
            UMEvent.onEvent(mContext, "unzip_complete_restart");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("完整资源更新完成，请重新启动游戏");
            btn_ok.setText("关闭应用");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Launcher.getInstance().exitSystem();
                }
            });
        }
    }

    /**
     * Example: (false, "600 M") gives only the base message with 600 M; with true, the
     * streaming-version hint is added after a comma.
     */
    private String getNoSpaceText(boolean isSubStream, String needSize) {
        StringBuilder sb = new StringBuilder();
        sb.append("可用磁盘空间不足 " + needSize + "，请清理磁盘空间后重试");
        if (isSubStream) {
            sb.append(",也可以尝试流畅版");
        }
        return sb.toString();
    }

    /**
     * Only app id 184894 gets its own background; every other id keeps the layout's default.
     */
    public void showBgImage() {
        switch (Launcher.mAppId) {
            case 184894:
                res_bg_image.setBackgroundResource(R.drawable.qhjx_res_bg_image);
                break;
            default:
                break;
        }
    }

    /**
     * The code argument is not read. The close is posted on tv_toast with a 300 ms delay so the
     * success text is visible before dismiss() runs on the UI thread.
     */
    @Override
    public void onComplete(int code) {
        tv_toast.setText("安装成功");
        UMEvent.onEvent(mContext, "res_install_success");
        tv_toast.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    private void showWorkUI() {
        rl_work_ui.setVisibility(View.VISIBLE);
        rl_error_ui.setVisibility(View.GONE);
    }

    /**
     * Hides the switch button and its description each time, so only the sub-stream
     * not-enough-space branch can show them again.
     */
    private void showErrorUI() {
        rl_work_ui.setVisibility(View.GONE);
        rl_error_ui.setVisibility(View.VISIBLE);
        btn_switch.setVisibility(View.GONE);
        tv_btn_desc.setVisibility(View.GONE);
    }
}
