/*
 * Reads typed settings out of a string-to-string server configuration map, falling back to a fixed
 * default whenever a key is missing, empty or fails to parse. Most getters take the map as a
 * parameter, while parseEnable and parseLongTouchBtnList read the instance field configs, which
 * the caller must set first. The key-map side keeps shared state across calls:
 * getX86KeyMapContentConfig and parseIsUseLargeConfig fill mKeyMapConfig. mergeConfig, reached
 * through getX86VirtualLayoutConfig, then writes those stored strings into a layout JSON before
 * HmVirtualDeviceManager loads it. JSON parsing uses fastjson, and some parse failures are also
 * reported through CountlyUtil.recordErrorEvent.
 */
package com.privilin.hmcp.beans;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds two pieces of state between calls: the parsed game-list object and the lazily created
 * key-map content holder. Neither is reset by any method here, so each keeps its last successful
 * value.
 */
public class GlobalConfig {
    private static final String TAG = GlobalConfig.class.getSimpleName();
    /**
     * The map read by parseEnable, getVirtualKeyViewEnable and parseLongTouchBtnList; while it is
     * null or empty those return their defaults (false, or null).
     */
    public HashMap<String, String> configs;

    /**
     * Set only by parseKeyboardMapConfigs; a JSONException there leaves the previous object in
     * place.
     */
    public JSONObject x86KeyboardMapConfigs;
    public boolean rtcSurfaceRendererScreenShotEnable = false;
    /**
     * Created on first use by getX86KeyMapContentConfig or parseIsUseLargeConfig and read by
     * mergeConfig and the four process methods; mergeConfig returns its input unchanged while this
     * is still null.
     */
    public X86KeyMapContentConfig mKeyMapConfig;

    /**
     * 客户端输入法类型是否开启，配置值为 "1" 时开启
     * */
    public boolean parseClientImeTypeEnable(HashMap<String, String> configs) {
        boolean enable = false;
        if (configs != null && configs.containsKey("client_ime_type_enable")) {
            String value = configs.get("client_ime_type_enable");
            LogUtils.d(TAG, "client_ime_type-> enable: " + value);
            // Exact string comparison, so values such as "true", "01" or " 1" leave the feature
            // off.
            enable = "1".equals(value);
        } else {
            LogUtils.d(TAG, "client_ime_type-> client_ime_type_enable is not config");
        }
        return enable;
    }

    /**
     * Returns the raw integer of ime_type without range checks; a missing key gives 0, and a null
     * or non-numeric value makes parseInt throw NumberFormatException, which is logged and also
     * yields 0.
     */
    public int getServerImeType(HashMap<String, String> configs) {
        int serverImeType = 0;
        if (configs != null && configs.containsKey("ime_type")) {
            try {
                serverImeType = Integer.parseInt(configs.get("ime_type"));
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "ime_typeerror:" + e.getLocalizedMessage());
            }
        }
        return serverImeType;
    }

    public int getTouchUpPolicy(HashMap<String, String> configs) {
        // Only 1 or 2 are accepted from touch_up_policy. For example "2" gives 2, while "3", "0"
        // or "x" all keep the default 1.
        int defaultTouchUpPolicy = 1;
        if (configs == null || configs.isEmpty()) {
            return defaultTouchUpPolicy;
        }
        String touchUpPolicy = configs.get("touch_up_policy");
        LogUtils.d(TAG, "touch up policy config value : " + touchUpPolicy);
        if (!TextUtils.isEmpty(touchUpPolicy)) {
            try {
                int temp = Integer.parseInt(touchUpPolicy);
                if (temp >= 1
                        && temp <= 2) {
                    defaultTouchUpPolicy = temp;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultTouchUpPolicy;
    }

    /**
     * 屏幕方向监听开关，未配置或解析失败时返回 0
     */
    public int getScreenOrientationChangeEnable(HashMap<String, String> tips) {
        if (tips == null) {
            return 0;
        }
        String result = tips.get("screen_orientation_monitor_enable");
        LogUtils.d(HmScreenMonitor.TAG, "Screen monitor enable config is: " + result);
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        try {
            // Any integer passes through unclamped, so "-3" returns -3 and callers must interpret
            // the range themselves.
            return Integer.parseInt(result);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    /**
     * Parses a comma-separated list of per-step timeouts. It returns null rather than an empty
     * array when the key is absent or no entry parses.
     */
    public Integer[] getScreenOrientationChangeOrderTimeout(HashMap<String, String> tips) {
        if (tips == null) {
            return null;
        }
        String result = tips.get("screen_orientation_order_time_out");
        LogUtils.d(HmScreenMonitor.TAG, "Screen order timeout config is: " + result);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // put配置数据
        List<Integer> orderTimeoutList = new ArrayList<>();
        // Integer.parseInt does not trim, so an entry with spaces such as " 2000" throws and is
        // dropped like any other bad entry.
        String[] times = result.split(",");
        orderTimeoutList.clear();
        for (String time : times) {
            try {
                int timeValue = Integer.parseInt(time);
                // 每个超时时间至少 1000
                timeValue = Math.max(timeValue, 1000);
                orderTimeoutList.add(timeValue);
            } catch (NumberFormatException e) {
            }
        }
        return orderTimeoutList.isEmpty() ? null : orderTimeoutList.toArray(new Integer[orderTimeoutList.size()]);
    }

    /**
     * Default 800 applies to a null or empty map, a missing key, a non-numeric value or any value
     * of 0 or below.
     */
    public long getMouseSlideTouchTime(HashMap<String, String> tips) {
        if (tips == null || tips.isEmpty()) {
            return 800L;
        }
        String result = tips.get("mouse_slide_mode_down_duration");
        LogUtils.d(HmScreenMonitor.TAG, "mouse slide touch time config is: " + result);
        if (TextUtils.isEmpty(result)) {
            return 800L;
        }
        try {
            long value = Long.parseLong(result);
            if (value > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
        }
        return 800L;
    }

    /**
     * 鼠标滑动模式下按下后的移动距离阈值，未配置或无效时为 10。
     * @param tips
     * @return
     */
    public int getMouseSlideOffset(HashMap<String, String> tips) {
        if (tips == null || tips.isEmpty()) {
            return 10;
        }
        String result = tips.get("mouse_slide_mode_down_move_distance");
        LogUtils.d(HmScreenMonitor.TAG, "mouse slide offset config is: " + result);
        if (TextUtils.isEmpty(result)) {
            return 10;
        }
        try {
            // For example "25" returns 25, while "0", "-4" or "4.5" fall back to 10.
            int value = Integer.parseInt(result);
            if (value > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
        }
        return 10;
    }

    /**
     * 解析 x86 游戏虚拟键盘默认布局
     *
     * @param gameConfigs last config server return
     * @return HmVirtualLayoutBean
     */
    public HmVirtualLayoutBean getX86VirtualLayoutConfig(HashMap<String, String> gameConfigs, Context context, String keyboardLayout) {
        // Builds the layout in three steps: fetch the base layout JSON string, overlay the stored
        // key-map contents via mergeConfig, then hand the result and keyboardLayout to the virtual
        // device manager. mergeConfig only changes anything after mKeyMapConfig has been filled.
        String content = HmVirtualDeviceUtils.getX86VirtualLayoutConfigStr(gameConfigs, context);
        String mergeConfig = mergeConfig(content);
        return HmVirtualDeviceManager.get().loadingLayoutFromJson(mergeConfig, keyboardLayout, context);
    }

    /*
    * Returns the ime_digits config, or null when no configs are given
    * */
    public String getImeDigits(HashMap<String, String> tips) {
        if (tips == null || tips.isEmpty()) {
            return null;
        }
        // The value is returned as stored, with no parsing, so a missing key also yields null.
        String result = tips.get("ime_digits");
        LogUtils.d(TAG, "ime digits config: " + result);
        return result;
    }

    /**
     * 触屏游戏在触屏模式下点击屏幕的延迟时间，不小于 0。
     * @param tips
     * @return value(ms)
     */
    public int getTouchScreenModeClickDelay(HashMap<String, String> tips) {
        if (tips == null || tips.isEmpty()) {
            return 0;
        }
        String result = tips.get("touch_screen_mode_click_delay");
        LogUtils.d(HmScreenMonitor.TAG, "x86 touch screen mode click delay config is: " + result);
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        // A parse failure leaves delay at 0, and the max below turns negatives into 0. For example
        // "-5" gives 0 and "120" gives 120.
        int delay = 0;
        try {
            delay = Integer.parseInt(result);
        } catch (NumberFormatException e) {
        }
        return Math.max(delay, 0);
    }

    /**
     * Chooses between the normal and large-screen game lists and stores the parsed object in
     * x86KeyboardMapConfigs. It also tells HmVirtualDeviceUtils which layout set is in use.
     * Failures are logged and reported but not thrown.
     */
    public void parseKeyboardMapConfigs(HashMap<String, String> configs, Context context) {
        if (configs == null || configs.isEmpty()) {
            LogUtils.e(TAG, "parseKeyboardMapConfigs failed:params is invalid");
            return;
        }
        String gameListKey = "x86_key_map_game_list";
        String gameListKeyLargeScreen = "x86_key_map_game_list_large_screen";
        String x86KeyMapGameList = configs.get(gameListKey);
        String x86KeyMapGameListLargeScreen = configs.get(gameListKeyLargeScreen);

        // Both conditions must hold: large-screen mode as decided by usingLargeScreenConfig, and a
        // non-empty large-screen list. If large-screen mode is on but that list is empty, the
        // normal list is used and the large-layout flag is set to false.
        if (HmVirtualDeviceUtils.usingLargeScreenConfig(configs, context) && !TextUtils.isEmpty(x86KeyMapGameListLargeScreen)) {
            LogUtils.i(TAG, "parseKeyboardMapConfigs usingLargeScreen true");
            HmVirtualDeviceUtils.dealUsingLargeLayoutConfig(true);
            x86KeyMapGameList = x86KeyMapGameListLargeScreen;
        } else {
            LogUtils.i(TAG, "parseKeyboardMapConfigs usingLargeScreen false");
            HmVirtualDeviceUtils.dealUsingLargeLayoutConfig(false);
        }

        try {
            // On JSONException the field is not assigned, so the emptiness check below sees
            // whatever object a previous call stored.
            x86KeyboardMapConfigs = JSON.parseObject(x86KeyMapGameList);
        } catch (JSONException e) {
            LogUtils.i(TAG, "x86KeyboardMapConfigs config is invalid");
            CountlyUtil.recordErrorEvent("x86KeyboardMapConfigs config is invalid");
        }
        // An error event is recorded both when nothing usable was parsed and when the object has
        // no entries.
        if (x86KeyboardMapConfigs == null || x86KeyboardMapConfigs.isEmpty()) {
            LogUtils.i(TAG, "x86KeyboardMapConfigs is null or empty, please reset config");
            CountlyUtil.recordErrorEvent("x86KeyboardMapConfigs is null or empty, please reset config");
        } else {
            LogUtils.i(TAG, "x86KeyboardMapConfigs size: " + x86KeyboardMapConfigs.size());
        }
    }

    /**
     * 解析 x86_screen_slide_config，未配置或解析失败时返回 null
     * @param tips
     * @return
     */
    public X86ScreenSlideConfig getScreenSlideConfig(HashMap<String, String> tips) {
        if (tips == null || tips.isEmpty()) {
           LogUtils.e(TAG, "getScreenSlideConfig tips is empty ");
           return null;
        }

        String slideConfig = tips.get("x86_screen_slide_config");
        LogUtils.d(TAG, "x86_screen_slide_config getScreenSlideConfig config is: " + slideConfig);
        if (TextUtils.isEmpty(slideConfig)) {
            return null;
        }
        X86ScreenSlideConfig screenSlideConfig = null;
        Exception cause = null;
        try {
            // Any exception from JsonUtil.parseObject is caught, so malformed JSON produces a
            // logged error and a null result instead of a crash.
            screenSlideConfig = JsonUtil.parseObject(slideConfig, X86ScreenSlideConfig.class);
        } catch (Exception e) {
            cause = e;
            LogUtils.e(TAG, "getScreenSlideConfig config parse exception : " + cause);
        }
        LogUtils.d(TAG, "getScreenSlideConfig config after parsed is: " + (screenSlideConfig == null ? "null" :screenSlideConfig.toString()));
        return screenSlideConfig;
    }

    /**
     * Fills the given X86TouchConfig in place from the JSON string under mouse_slide_mode_extra.
     * It returns without changing it when the map, the string or the parsed object is empty or
     * null. The x86TouchConfig argument is dereferenced without a null check.
     */
    public void getMouseSlideConfig(HashMap<String, String> tips, X86TouchConfig x86TouchConfig) {
        if (tips == null || tips.isEmpty()) {
            return;
        }
        String mouseSlideModeExtra = tips.get("mouse_slide_mode_extra");
        if (TextUtils.isEmpty(mouseSlideModeExtra)) {
            LogUtils.i(TAG, "=mouseSlideRMode==mouseSlideModeExtra is empty");
            return;
        }
        try {
            JSONObject mouseSlideModeExtraJson = JSON.parseObject(mouseSlideModeExtra);
            if (mouseSlideModeExtraJson == null) {
                LogUtils.i(TAG, "=mouseSlideRMode==mouseSlideModeExtraJson is null");
                return;
            }
            // The right-click mode is switched on as soon as the JSON parses to an object, even if
            // it contains none of the three keys below.
            x86TouchConfig.isMouseSlideModeRClickModeOn = true;
            // Each of the three fields changes only when its key is present. A present but empty,
            // "null" or non-numeric value sets that field's fallback: 500, 2000 or 30.
            if (mouseSlideModeExtraJson.containsKey("right_down_duration")) {
                x86TouchConfig.rightDownDuration = parseIntValue(mouseSlideModeExtraJson.getString("right_down_duration"), 500);
            }
            if (mouseSlideModeExtraJson.containsKey("left_down_duration")) {
                x86TouchConfig.leftDownDuration = parseIntValue(mouseSlideModeExtraJson.getString("left_down_duration"), 2000);
            }
            if (mouseSlideModeExtraJson.containsKey("down_max_distance")) {
                x86TouchConfig.downMaxDistance = parseIntValue(mouseSlideModeExtraJson.getString("down_max_distance"), 30);
            }
            LogUtils.i(TAG, "=mouseSlideRMode==x86TouchConfig.downMaxDistance="+x86TouchConfig.downMaxDistance
                    +" x86TouchConfig.rightDownDuration="+x86TouchConfig.rightDownDuration
                    +" x86TouchConfig.leftDownDuration="+x86TouchConfig.leftDownDuration);
        } catch (JSONException e) {
            LogUtils.i(TAG, "x86KeyboardMapConfigs config is invalid");
            CountlyUtil.recordErrorEvent("x86KeyboardMapConfigs config is invalid");
        }
    }

    /**
     * Reads is_virtual_keyboard_visible from the configs field, not from a parameter, so it
     * reflects whatever map was last assigned there.
     */
    public boolean getVirtualKeyViewEnable() {
        return parseEnable("is_virtual_keyboard_visible", false);
    }

    /**
     * Treats any integer above zero as enabled. For example "2" gives true, "0" or "-1" give
     * false, and "yes" returns defaultValue, because every Throwable from parsing is caught.
     */
    private boolean parseEnable(String key, boolean defaultValue) {
        if (configs == null || configs.isEmpty() || key == null || key.isEmpty() ) {
            return defaultValue;
        }
        String enable = configs.get(key);
        if (TextUtils.isEmpty(enable)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(enable) > 0;
        } catch (Throwable throwable) {
            return defaultValue;
        }
    }

    private int parseIntValue(String value, int defaultValue) {
        // The literal text "null" is handled like a missing value, since a JSON null can arrive as
        // that string.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LogUtils.w(TAG, "Failed to parse integer value from: " + value);
            return defaultValue;
        }
    }

    /**
     * Reads handle_long_touch_btn_list from the configs field as a JSON object whose entries map
     * to LongTouchBtnConfig. It returns null when the field, the key or the parse result is empty,
     * or when parsing throws.
     */
    public Map<String, LongTouchBtnConfig> parseLongTouchBtnList() {
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        String config = configs.get("handle_long_touch_btn_list");
        LogUtils.i(TAG, config);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        Map<String, LongTouchBtnConfig> longTouchBtnConfigMap = null;
        try {
            // The anonymous TypeReference subclass keeps the generic Map<String,
            // LongTouchBtnConfig> type at runtime, so fastjson binds each value to
            // LongTouchBtnConfig rather than to a plain JSONObject.
            longTouchBtnConfigMap = JSON.parseObject(config, new TypeReference<Map<String, LongTouchBtnConfig>>() {
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "parse handle_long_touch_btn_list config failure");
            CountlyUtil.recordErrorEvent("parse handle_long_touch_btn_list config failure");
        }
        return longTouchBtnConfigMap;
    }

    /**
     * Copies eight raw strings into mKeyMapConfig: content, mouse, xbox and keyboard, in normal
     * and large-screen variants. Missing keys overwrite earlier values with null. Nothing is
     * parsed here; parsing happens later in mergeConfig, and context is not used.
     */
    public void getX86KeyMapContentConfig(HashMap<String, String> configs, Context context) {
        if (configs == null || configs.isEmpty()) {
            return;
        }
        String x86KeyMapContentConfig = configs.get("x86_key_map_content_config");
        String x86KeyMapContentMouse = configs.get("x86_key_map_content_mouse");
        String x86KeyMapContentXbox = configs.get("x86_key_map_content_xbox");
        String x86KeyMapContentKeyboard = configs.get("x86_key_map_content_keyboard");
        // Shares one holder with parseIsUseLargeConfig, so flags set there survive this call and
        // the reverse.
        if (mKeyMapConfig == null) {
            mKeyMapConfig = new X86KeyMapContentConfig();
        }
        mKeyMapConfig.x86KeyMapContentConfig = x86KeyMapContentConfig;
        mKeyMapConfig.x86KeyMapContentMouse = x86KeyMapContentMouse;
        mKeyMapConfig.x86KeyMapContentXbox = x86KeyMapContentXbox;
        mKeyMapConfig.x86KeyMapContentKeyboard = x86KeyMapContentKeyboard;
        // 大屏
        String x86KeyMapContentConfigLargeScreen = configs.get("x86_key_map_content_large_screen_config");
        String x86KeyMapContentMouseLargeScreen = configs.get("x86_key_map_content_large_screen_mouse");
        String x86KeyMapContentXboxLargeScreen = configs.get("x86_key_map_content_large_screen_xbox");
        String x86KeyMapContentKeyboardLargeScreen = configs.get("x86_key_map_content_large_screen_keyboard");
        mKeyMapConfig.x86KeyMapContentLargeScreenConfig = x86KeyMapContentConfigLargeScreen;
        mKeyMapConfig.x86KeyMapContentLargeScreenMouse = x86KeyMapContentMouseLargeScreen;
        mKeyMapConfig.x86KeyMapContentLargeScreenXbox = x86KeyMapContentXboxLargeScreen;
        mKeyMapConfig.x86KeyMapContentLargeScreenKeyboard = x86KeyMapContentKeyboardLargeScreen;

    }

    public void parseIsUseLargeConfig(HashMap<String, String> configs, Context context) {
        if (mKeyMapConfig == null) {
            mKeyMapConfig = new X86KeyMapContentConfig();
        }
        // Only the presence of the key counts, not its value. The flag is only ever set to true
        // here, so it stays true for the life of this holder.
        if (configs != null && configs.containsKey("x86_key_map_reference_aspect_ratio")) {
            mKeyMapConfig.isContainsRatioConfig = true;
        }
        // The same decision is stored on the holder and pushed to HmVirtualDeviceUtils through the
        // branch below, which passes the same boolean.
        mKeyMapConfig.isUseLargeConfig = HmVirtualDeviceUtils.usingLargeScreenConfig(configs, context);
        LogUtils.i(TAG, "parseKeyboardMapConfigs usingLargeScreen " +  mKeyMapConfig.isUseLargeConfig);
        if (mKeyMapConfig.isUseLargeConfig) {
            HmVirtualDeviceUtils.dealUsingLargeLayoutConfig(true);
        } else {
            HmVirtualDeviceUtils.dealUsingLargeLayoutConfig(false);
        }
    }

    /**
     * Overwrites the normal-screen keyboard, xbox and content strings with inline JSON. It leaves
     * the mouse and large-screen entries as they were. It dereferences mKeyMapConfig directly, so
     * one of the two initializers must have run first.
     */
    private void test() {

        // 键盘
        mKeyMapConfig.x86KeyMapContentKeyboard = "[{\"kT\":6,\"ks\":[{\"c\":7,\"k\":\"WASD\"}],\"n\":\"\",\"p\":{\"h\":320,\"w\":320,\"x\":0.094,\"y\":0.559},\"s\":1.07,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":27,\"k\":\"ESC\"}],\"n\":\"\",\"p\":{\"h\":108,\"w\":108,\"x\":0.032,\"y\":0.065},\"s\":0.8,\"sT\":0},{\"kT\":9,\"ks\":[{\"c\":514,\"k\":\"MR\"}],\"n\":\"\",\"p\":{\"h\":108,\"w\":108,\"x\":0.91,\"y\":0.704},\"s\":0.98,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":32,\"k\":\"Space\"}],\"n\":\"跳跃\",\"p\":{\"h\":108,\"w\":108,\"x\":0.793,\"y\":0.855},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":70,\"k\":\"F\"}],\"n\":\"伙伴技能\",\"p\":{\"h\":108,\"w\":108,\"x\":0.712,\"y\":0.425},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":160,\"k\":\"Shift\"}],\"n\":\"奔跑\",\"p\":{\"h\":108,\"w\":108,\"x\":0.917,\"y\":0.553},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":17,\"k\":\"Ctrl\"}],\"n\":\"翻滚\",\"p\":{\"h\":108,\"w\":108,\"x\":0.845,\"y\":0.553},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":81,\"k\":\"Q\"}],\"n\":\"丢球\",\"p\":{\"h\":108,\"w\":108,\"x\":0.679,\"y\":0.554},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":69,\"k\":\"E\"}],\"n\":\"丢帕鲁\",\"p\":{\"h\":108,\"w\":108,\"x\":0.746,\"y\":0.553},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":50,\"k\":\"2\"}],\"n\":\"换帕鲁球\",\"p\":{\"h\":108,\"w\":108,\"x\":0.916,\"y\":0.219},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":82,\"k\":\"R\"}],\"n\":\"重新装填\",\"p\":{\"h\":108,\"w\":108,\"x\":0.845,\"y\":0.219},\"s\":0.81,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":86,\"k\":\"V\"}],\"n\":\"升级\",\"p\":{\"h\":108,\"w\":108,\"x\":0.917,\"y\":0.423},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":52,\"k\":\"4\"}],\"n\":\"帕鲁指示\",\"p\":{\"h\":108,\"w\":108,\"x\":0.916,\"y\":0.319},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":67,\"k\":\"C\"}],\"n\":\"下蹲\",\"p\":{\"h\":108,\"w\":108,\"x\":0.716,\"y\":0.854},\"s\":0.8,\"sT\":0},{\"kT\":11,\"ks\":[{\"c\":515,\"k\":\"WU\"}],\"n\":\"\",\"p\":{\"h\":108,\"w\":108,\"x\":0.675,\"y\":0.709},\"s\":0.9,\"sT\":0},{\"kT\":12,\"ks\":[{\"c\":515,\"k\":\"WD\"}],\"n\":\"\",\"p\":{\"h\":108,\"w\":108,\"x\":0.743,\"y\":0.709},\"s\":0.9,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":77,\"k\":\"M\"}],\"n\":\"地图\",\"p\":{\"h\":108,\"w\":108,\"x\":0.032,\"y\":0.319},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":66,\"k\":\"B\"}],\"n\":\"建造\",\"p\":{\"h\":108,\"w\":108,\"x\":0.102,\"y\":0.318},\"s\":0.8,\"sT\":0},{\"kT\":8,\"ks\":[{\"c\":512,\"k\":\"ML\"}],\"n\":\"\",\"p\":{\"h\":108,\"w\":108,\"x\":0.838,\"y\":0.703},\"s\":1,\"sT\":0},{\"kT\":2,\"ks\":[{\"c\":66,\"k\":\"B\"},{\"c\":67,\"k\":\"C\"}],\"n\":\"拆除\",\"p\":{\"h\":108,\"w\":108,\"x\":0.032,\"y\":0.425},\"s\":0.8,\"sT\":0},{\"kT\":1,\"ks\":[{\"c\":9,\"k\":\"Tab\"}],\"n\":\"背包11\",\"p\":{\"h\":108,\"w\":108,\"x\":0.032,\"y\":0.218},\"s\":0.8,\"sT\":0}]";

        // xbox
        mKeyMapConfig.x86KeyMapContentXbox = "[{\"kT\":1,\"ks\":[{\"c\":0,\"k\":\"LT\"}],\"n\":\"LT\",\"p\":{\"h\":144,\"w\":144,\"x\":0.062,\"y\":0.222},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":256,\"k\":\"LB\"}],\"n\":\"LB1\",\"p\":{\"h\":144,\"w\":144,\"x\":0.062,\"y\":0.378},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":0,\"k\":\"RT\"}],\"n\":\"RT\",\"p\":{\"h\":144,\"w\":144,\"x\":0.863,\"y\":0.222},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":512,\"k\":\"RB\"}],\"n\":\"RB\",\"p\":{\"h\":144,\"w\":144,\"x\":0.863,\"y\":0.378},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":16,\"k\":\"START\"}],\"n\":\"START\",\"p\":{\"h\":96,\"w\":96,\"x\":0.509,\"y\":0.033},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":32,\"k\":\"SELECT\"}],\"n\":\"SELECT\",\"p\":{\"h\":96,\"w\":96,\"x\":0.441,\"y\":0.033},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":64,\"k\":\"LS\"}],\"n\":\"LS\",\"p\":{\"h\":120,\"w\":120,\"x\":0.01,\"y\":0.519},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":128,\"k\":\"RS\"}],\"n\":\"RS\",\"p\":{\"h\":120,\"w\":120,\"x\":0.927,\"y\":0.519},\"s\":1,\"sT\":2},{\"kT\":4,\"ks\":[{\"c\":0,\"k\":\"LR\"}],\"n\":\"LR\",\"p\":{\"h\":320,\"w\":320,\"x\":0.083,\"y\":0.611},\"s\":1,\"sT\":2},{\"kT\":3,\"ks\":[{\"c\":1,\"k\":\"UP\"},{\"c\":2,\"k\":\"DOWN\"},{\"c\":4,\"k\":\"LEFT\"},{\"c\":8,\"k\":\"RIGHT\"}],\"n\":\"DIRECTION\",\"p\":{\"h\":240,\"w\":240,\"x\":0.312,\"y\":0.722},\"s\":1,\"sT\":2},{\"kT\":5,\"ks\":[{\"c\":0,\"k\":\"RR\"}],\"n\":\"RR\",\"p\":{\"h\":240,\"w\":240,\"x\":0.562,\"y\":0.722},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":4096,\"k\":\"A\"}],\"n\":\"A\",\"p\":{\"h\":120,\"w\":120,\"x\":0.839,\"y\":0.833},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":8192,\"k\":\"B\"}],\"n\":\"B\",\"p\":{\"h\":120,\"w\":120,\"x\":0.896,\"y\":0.731},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":16384,\"k\":\"X\"}],\"n\":\"X\",\"p\":{\"h\":120,\"w\":120,\"x\":0.781,\"y\":0.731},\"s\":1,\"sT\":2},{\"kT\":1,\"ks\":[{\"c\":32768,\"k\":\"Y\"}],\"n\":\"Y\",\"p\":{\"h\":120,\"w\":120,\"x\":0.839,\"y\":0.63},\"s\":1,\"sT\":2}]";

        // config
        mKeyMapConfig.x86KeyMapContentConfig = "{\"default_layout\":\"xbox\",\"xbox_alpha\":1}";

    }


    /**
     * Returns configJsonStr unchanged unless the edit-mode flag is on and mKeyMapConfig exists.
     * Otherwise it parses the string, treating empty or invalid input as an empty object. It then
     * overwrites the config, mouse, xbox and keyboard entries from the stored strings and
     * serializes the result.
     */
    public String mergeConfig(String configJsonStr) {
        LogUtils.i(TAG, "mergeConfig begin configJsonStr=" + configJsonStr + "\n" + mKeyMapConfig);
        if (!Constants.CONFIG_IS_CLOUD_COMPUTER_KEYBOARD_EDIT_MODE) {
            return configJsonStr;
        }
        if (mKeyMapConfig == null) {
            return configJsonStr;
        }
        JSONObject jsonObject;
        // Unparsable or null-parsing input restarts from an empty object, so stored content can
        // still produce a layout even when the base layout is broken.
        if (TextUtils.isEmpty(configJsonStr)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = JSON.parseObject(configJsonStr);
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "mergeConfig parse error: " + e.getMessage());
                jsonObject = new JSONObject();
            }
        }
        // The four steps are independent; each sets one top-level key, and a failure in one leaves
        // the others intact. When a stored string is absent, the key from the base JSON is kept.
        processConfig(jsonObject);
        processMouse(jsonObject);
        processXbox(jsonObject);
        processKeyboard(jsonObject);
        // If nothing was set, the original string is returned rather than "{}"; for example an
        // empty input with no stored contents comes back as "".
        if (jsonObject.isEmpty()) {
            return configJsonStr;
        }
        String mergedJson = jsonObject.toJSONString();
        LogUtils.i(TAG, "mergeConfig end configJsonStr=" + mergedJson);
        return mergedJson;
    }

    /**
     * Picks the source by isContainsRatioConfig. When it is true, the getConfig() accessor is
     * used; when it is false, the raw x86KeyMapContentConfig field is used. When the flag is true
     * but getConfig() is empty, nothing is written, because the else branch requires the flag to
     * be false.
     */
    private void processConfig(JSONObject jsonObject) {
        if (mKeyMapConfig.isContainsRatioConfig && !TextUtils.isEmpty(mKeyMapConfig.getConfig())) {
            try {
                jsonObject.put("config", JSON.parseObject(mKeyMapConfig.getConfig()));
            } catch (JSONException e) {
                LogUtils.e(TAG, "parse config error: " + e.getMessage());
            }
        } else {
            if (!mKeyMapConfig.isContainsRatioConfig && !TextUtils.isEmpty(mKeyMapConfig.x86KeyMapContentConfig)) {
                try {
                    jsonObject.put("config", JSON.parseObject(mKeyMapConfig.x86KeyMapContentConfig));
                } catch (JSONException e) {
                    LogUtils.e(TAG, "parse config error: " + e.getMessage());
                }
            }
        }
    }

    private void processMouse(JSONObject jsonObject) {
        // Mirrors processConfig for the "mouse" key; parseObject requires the stored text to be a
        // JSON object, otherwise the JSONException is logged and the key keeps its base value.
        if (mKeyMapConfig.isContainsRatioConfig && !TextUtils.isEmpty(mKeyMapConfig.getMouseConfig())) {
            try {
                jsonObject.put("mouse", JSON.parseObject(mKeyMapConfig.getMouseConfig()));
            } catch (JSONException e) {
                LogUtils.e(TAG, "parse mouse config error: " + e.getMessage());
            }
        } else {
            if (!mKeyMapConfig.isContainsRatioConfig && !TextUtils.isEmpty(mKeyMapConfig.x86KeyMapContentMouse)) {
                try {
                    jsonObject.put("mouse", JSON.parseObject(mKeyMapConfig.x86KeyMapContentMouse));
                } catch (JSONException e) {
                    LogUtils.e(TAG, "parse mouse config error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Unlike config and mouse, this uses JSON.parse, which accepts any JSON value, so a stored
     * JSON array of buttons is placed under "xbox" as an array.
     */
    private void processXbox(JSONObject jsonObject) {
        if (mKeyMapConfig.isContainsRatioConfig && !TextUtils.isEmpty(mKeyMapConfig.getXboxConfig())) {
            try {
                jsonObject.put("xbox", JSON.parse(mKeyMapConfig.getXboxConfig()));
            } catch (JSONException e) {
                LogUtils.e(TAG, "parse xbox config error: " + e.getMessage());
            }
        } else {
            if (!mKeyMapConfig.isContainsRatioConfig && !TextUtils.isEmpty(mKeyMapConfig.x86KeyMapContentXbox)) {
                try {
                    jsonObject.put("xbox", JSON.parse(mKeyMapConfig.x86KeyMapContentXbox));
                } catch (JSONException e) {
                    LogUtils.e(TAG, "parse xbox config error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Same selection rule as the other process methods; JSON.parse lets the keyboard content be an
     * array of key entries as well as an object.
     */
    private void processKeyboard(JSONObject jsonObject) {
        if (mKeyMapConfig.isContainsRatioConfig && !TextUtils.isEmpty(mKeyMapConfig.getKeyboardConfig())) {
            try {
                jsonObject.put("keyboard", JSON.parse(mKeyMapConfig.getKeyboardConfig()));
            } catch (JSONException e) {
                LogUtils.e(TAG, "parse keyboard config error: " + e.getMessage());
            }
        } else {
            if (!mKeyMapConfig.isContainsRatioConfig && !TextUtils.isEmpty(mKeyMapConfig.x86KeyMapContentKeyboard)) {
                try {
                    jsonObject.put("keyboard", JSON.parse(mKeyMapConfig.x86KeyMapContentKeyboard));
                } catch (JSONException e) {
                    LogUtils.e(TAG, "parse keyboard config error: " + e.getMessage());
                }
            }
        }
    }

}
