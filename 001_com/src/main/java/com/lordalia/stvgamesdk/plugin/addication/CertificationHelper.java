/*
 * Holds, as a lazily created process-wide singleton, the certification config last passed to
 * saveCardInfo, the user's real-name state and one stored callback. Every switch query reads the
 * saved CardResult and reports off, or 0, until a config has been saved. The certification switch
 * reads as 0 closed, 1 mandatory, and any other nonzero value open but optional.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import com.lordalia.stvgamesdk.plugin.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

public class CertificationHelper {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CertificationHelper mInstance;
    private CardResult result;
    /**
     * Starts as false and changes only through setRealNameState; it is not derived from the saved
     * config.
     */
    private boolean realNameAuthentication = false;
    private CertificationDialog.CertificationDialogCallback callback;

    private CertificationHelper() {
    }

    public static CertificationHelper getInstance() {
        if (mInstance == null) {
            synchronized (CertificationHelper.class) {
                if (mInstance == null) {
                    mInstance = new CertificationHelper();
                }
            }
        }
        return mInstance;
    }

    public void saveCardInfo(CardResult result) {
        this.result = result;
    }

    /**
     * 总开关
     * @return true 打开  false 关闭
     */
    public boolean certificationOpen() {
        // Any nonzero switch counts as open, while only the value 1 also counts as mandatory in
        // mustCertification.
        return result != null && result.getCertificationSwitch() != 0;
    }
    /**
     * 是否为必须认证
     * @return true 必须认证  false 非必须认证
     */
    public boolean mustCertification() {
        return result != null && result.getCertificationSwitch() == 1;
    }
    /**
     * 是否打开支付校验
     * @return true 打开  false 关闭
     */
    public boolean openPayCheck() {
        // Same test as payLimitOpen: the pay switch must be exactly 1.
        return result != null && result.getPaySwitch() == 1;
    }
    /**
     * 保存是否为已实名用户
     * @param realNameAuthentication true 已实名  false 未实名
     */
    public void setRealNameState(boolean realNameAuthentication) {
        this.realNameAuthentication = realNameAuthentication;
    }
    /**
     * 是否为已实名用户
     * @return true 已实名  false 未实名
     */
    public boolean getRealNameAuthentication() {
        return realNameAuthentication;
    }
    /**
     * 限制支付总开关
     * @return true 是  false 否
     */
    public boolean payLimitOpen() {
        return result != null && result.getPaySwitch() == 1;
    }
    /**
     * 限制登录总开关
     * @return true 是  false 否
     */
    public boolean loginLimitOpen() {
        // True when either switch is nonzero; for example, a time-limit switch of 0 with a report
        // switch of 1 still turns login limiting on.
        return result != null && (result.getLimitLoginTimeSwitch() != 0 || result.getReportSwitch() != 0);
    }
    /**
     * 限制登录时长开关
     * @return 开关值，未获取配置时为0
     */
    public int getLimitLoginTimeSwitch() {
        return result == null ? 0 : result.getLimitLoginTimeSwitch();
    }
    /**
     * 是否上报
     * @return 开关值，未获取配置时为0
     */
    public int getReportSwitch() {
        return result == null ? 0 : result.getReportSwitch();
    }

    public void setOnCertification(CertificationDialog.CertificationDialogCallback callback) {
        this.callback = callback;
    }

    public void executeCallback() {
        if (callback != null) {
            // Runs cancel, not ok, on the stored callback; with no callback set, nothing happens.
            callback.cancel();
        }
    }
}
