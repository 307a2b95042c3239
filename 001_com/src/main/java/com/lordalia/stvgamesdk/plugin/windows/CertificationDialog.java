/*
 * Collects a real name and an 18-character ID number and submits them for real-name verification.
 * submit() checks the input and opens CertificationConfirmDialog; only its ok() leads to post(),
 * which disables OK during the request and parses the JSON reply. A successful reply and a
 * successful H5 flow both end in certified(), which records the state in CertificationHelper,
 * posts EventCertification on RxBus, dismisses and calls the caller's ok(). The Back key, the top
 * bar and the cancel button all go through cancelCertification().
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.addication.H5AddictionDialog;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCertification;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：填写姓名和身份证号，在 CertificationConfirmDialog 中核对后提交到实名接口；也可在
 * H5AddictionDialog 中扫码到网页认证。成功后回调 ok()，取消（返回键、取消按钮）回调 cancel()。
 */
public class CertificationDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "CertificationDialog";

    /**
     * Set after super(), so it is still null while initView runs; both uses check it for null.
     */
    private CertificationDialogCallback callback;
    private TextView tv_user_name;
    private EditText et_real_name;
    private EditText et_id_card;
    private Button btn_ok;
    private Button btn_cancel;

    public CertificationDialog(Context context, CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_certification_dialog;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCertification();
            }
        });
        tv_user_name = (TextView) rooView.findViewById(R.id.tv_user_name);
        et_real_name = (EditText) rooView.findViewById(R.id.et_real_name);
        et_id_card = (EditText) rooView.findViewById(R.id.et_id_card);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rooView.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        rooView.findViewById(R.id.btn_h5).setOnClickListener(this);
    }

    /**
     * 显示当前账号
     */
    public void setUserName(String userName) {
        // A null or empty name clears the line instead of showing a bare label.
        tv_user_name.setText(TextUtils.isEmpty(userName) ? "" : "账号：" + userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submit();
                break;
            case R.id.btn_cancel:
                cancelCertification();
                break;
            case R.id.btn_h5:
                new H5AddictionDialog(mContext, new CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        certified();
                    }

                    // Cancelling the H5 flow leaves this dialog open and calls nothing.
                    @Override
                    public void cancel() {
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        cancelCertification();
    }

    /**
     * 放弃认证
     */
    private void cancelCertification() {
        dismiss();
        if (callback != null) {
            callback.cancel();
        }
    }

    private void submit() {
        final String name = et_real_name.getText().toString().trim();
        final String idCard = et_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mContext, "请输入真实姓名");
            return;
        }
        // Only the length is checked here; any 18 characters pass.
        if (idCard.length() != 18) {
            ToastUtil.show(mContext, "请输入18位身份证号");
            return;
        }
        // 核对姓名和身份证号（本地判断是否成年）后再提交
        CertificationConfirmDialog confirmDialog = new CertificationConfirmDialog(mContext, new CertificationDialogCallback() {
            @Override
            public void ok() {
                post(name, idCard);
            }

            // Cancelling the confirm dialog does nothing, so the user stays here to edit the
            // fields.
            @Override
            public void cancel() {
            }
        });
        confirmDialog.setRealName(name);
        confirmDialog.setUserIdCard(idCard);
        confirmDialog.show();
    }

    private void post(String name, String idCard) {
        // OK stays disabled for the whole request and is re-enabled first on both outcomes.
        btn_ok.setEnabled(false);
        Api.getUserIdCard(name, idCard, new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                btn_ok.setEnabled(true);
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(String response) {
                btn_ok.setEnabled(true);
                LOG.i(TAG, "实名认证结果:" + response);
                try {
                    JSONObject result = new JSONObject(response);
                    // Status 1 counts as success; any other status shows the server's message, or
                    // the fixed text when the reply has no message field.
                    if (result.optInt("status") == 1) {
                        ToastUtil.show(mContext, "实名认证成功");
                        certified();
                    } else {
                        ToastUtil.show(mContext, result.optString("message", "实名认证失败"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show(mContext, "实名认证失败");
                }
            }
        });
    }

    private void certified() {
        // State is stored and the event posted before dismiss and the callback, so the helper
        // already holds the new state when ok() runs.
        CertificationHelper.getInstance().setRealNameState(true);
        RxBus.getDefault().post(new EventCertification());
        dismiss();
        if (callback != null) {
            callback.ok();
        }
    }

    public interface CertificationDialogCallback {
        void ok();

        void cancel();
    }
}
