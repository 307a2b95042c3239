/*
 * Holds UI names and boolean checks that compare them with the current UI name held by the
 * launcher's ad control. Each check reads that name afresh through
 * Launcher.getInstance().getAdControl(), so its result reflects whatever UI name the ad control
 * currently reports. Matching is exact and case-sensitive. Apart from isLogoutUi3, which ignores
 * the name, each check returns false when the ad control is missing or the name is empty.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

public class UiName {

    public static final String option_uib = "gui/option.uib";
    public static final String login_m_uib = "gui/login_m.uib";
    public static final String notice_uib = "gui/loading_notice.uib";
    public static final String server_layer = "server_layer";
    public static final String loginui = "loginui";
    public static final String optionui = "optionui";
    public static final String optionui2 = "optionui2";
    public static final String rqexitui = "rqexitui";
    public static final String exitui = "exitui";
    public static final String Country = "Country";
    public static final String CountryWarMap = "CountryWarMap";
    public static final String Guide = "Guide";

    /**
     * 判断当前是否在登录、选服或设置界面
     */
    public static boolean isLogoutUi() {
        // result only records that a name exists. The method is true just when the name is
        // server_layer, gui/login_m.uib, gui/option.uib, loginui or optionui, so "OptionUI" gives
        // false.
        boolean result = false;
        boolean choosePage = false;
        if (Launcher.getInstance() != null) {
            AdControl adControl = Launcher.getInstance().getAdControl();
            if (adControl != null && !StringUtils.isEmpty(adControl.getCurrentUIName())) {
                result = true;
                if (adControl.getCurrentUIName().equals(server_layer)//当前界面UI
                        || adControl.getCurrentUIName().equals(login_m_uib)
                        || adControl.getCurrentUIName().equals(option_uib)
                        || adControl.getCurrentUIName().equals(loginui)
                        || adControl.getCurrentUIName().equals(optionui)
                ) {
                    choosePage = true;
                }
            }
            return result && choosePage;
        }
        return result && choosePage;
    }

    /**
     * 当前是否为 optionui2 界面
     */
    public static boolean isLogoutUi2() {
        // True only for an exact optionui2; a missing launcher, a missing ad control or an empty
        // name gives false.
        boolean result = false;
        boolean choosePage = false;
        if (Launcher.getInstance() != null) {
            AdControl adControl = Launcher.getInstance().getAdControl();
            if (adControl != null && !StringUtils.isEmpty(adControl.getCurrentUIName())) {
                result = true;
                if (adControl.getCurrentUIName().equals(optionui2)
                ) {
                    choosePage = true;
                }
            }
            return result && choosePage;
        }
        return result && choosePage;
    }

    /**
     * Ignores the current UI name: it is true whenever an ad control exists and the app id is
     * strictly greater than APPID_DLDL3, so an id equal to that constant gives false.
     */
    public static boolean isLogoutUi3() {
        boolean result = false;
        if (Launcher.getInstance() != null) {
            AdControl adControl = Launcher.getInstance().getAdControl();
            LOG.i("UiName", "isLogoutUi3 adControl == null ?  " + String.valueOf(adControl == null));
            LOG.i("UiName", "mAppid = " + Launcher.mAppId + ",  ApiConstant.APPID_DLDL3 = 1022");
            if (adControl != null && Launcher.mAppId > ApiConstant.APPID_DLDL3) {
                result = true;
            }
            return result;
        }
        return result;
    }

    /**
     * 是否已进入游戏
     */
    public static boolean isEnterIntoGame() {
        // True while the current UI is server_layer, gui/login_m.uib or loginui, which is the
        // isLogoutUi set without the two option screens.
        boolean result = false;
        boolean choosePage = false;
        if (Launcher.getInstance() != null) {
            AdControl adControl = Launcher.getInstance().getAdControl();
            if (adControl != null && !StringUtils.isEmpty(adControl.getCurrentUIName())) {
                result = true;
                if (adControl.getCurrentUIName().equals(server_layer)//当前界面UI
                        || adControl.getCurrentUIName().equals(login_m_uib)
                        || adControl.getCurrentUIName().equals(loginui)
                ) {
                    choosePage = true;
                }
            }
            return result && choosePage;
        }
        return result && choosePage;
    }

    /**
     * 是否在当前界面上
     */
    public static boolean isCanShow() {
        boolean result = false;
        // For the APPID_HLSG app, phones accept CountryWarMap, Guide or Country, and other devices
        // accept only Guide or Country; every other app accepts only exitui.
        AdControl adControl = Launcher.getInstance().getAdControl();
        if (adControl != null && !StringUtils.isEmpty(adControl.getCurrentUIName())) {
            if (Launcher.mAppId == ApiConstant.APPID_HLSG) {
                LOG.i("UiName", "currentName->" + adControl.getCurrentUIName());
                if (!StringUtils.isEmpty(adControl.getCurrentUIName())) {
                    if (DensityUtil.isPhone(null)) {
                        result = adControl.getCurrentUIName().equals(CountryWarMap)
                                || adControl.getCurrentUIName().equals(Guide)
                                || adControl.getCurrentUIName().equals(Country);
                    } else {
                        result = adControl.getCurrentUIName().equals(Guide)
                                || adControl.getCurrentUIName().equals(Country);
                    }
                } else {
                    result = true;
                }
            } else {
                result = adControl.getCurrentUIName().equals(exitui);
            }
        }
        return result;
    }

    /**
     * Compares the current UI name exactly with uiName; a null uiName gives false, because
     * equals(null) is false.
     */
    public static boolean isThisUi(String uiName) {
        boolean result = false;
        AdControl adControl = Launcher.getInstance().getAdControl();
        if (adControl != null && !StringUtils.isEmpty(adControl.getCurrentUIName())) {
            result = adControl.getCurrentUIName().equals(uiName);
        }
        return result;
    }
}
