/*
 * Shared constants for the SDK internals: bitmap classification codes, timer lengths, message type
 * and JSON key strings, channel type codes, virtual gamepad cache key templates and APK pooling
 * type names. As interface fields they are implicitly public static final.
 */
package com.privilin.hmcp;

public interface ConstantsInternal {
	/**
	 * Negative sentinel kept apart from the positive classification codes 1 to 4 below.
	 */
	int BITMAP_NULL = -1;
	// 纯色
	int BITMAP_PURE_COLOR = 1;
	// 纯透明色
	int BITMAP_PURE_TRANSPARENCY_COLOR = 2;
	// 非纯色
	int BITMAP_NORMAL_COLOR = 3;
	// 纯黑色
	int BITMAP_PURE_BLACK_COLOR = 4;

	/**
	 * 5 * 1000 gives 5000 ms, that is five seconds.
	 */
	int SEND_RESET_INPUT_TIMER_CMD_DURATION_MS = 5 * 1000;

	String MSG_TYPE_IGNORE = "ignore";
	String MSG_TYPE_SYS = "hm_sys_config";
	String HM_SYS_CONFIG_NOTIFY = "hm_sys_config_notify";
	String HM_SYS_CONFIG_NOTIFY_CONNECTED = "connected";
	String HM_SYS_CONFIG_NOTIFY_DISCONNECTED = "disconnected";

	String MISC_MSG_TYPE_REMOTE_DEVICE_INFO = "HM_MISC_MSG_TYPE_REMOTE_DEVICE_INFO";

	boolean IS_HM_SYS_CONFIG_NOTIFY_DEBUG_MODE = false;
	/**
	 * 60 * 1000 gives 60000 ms, so a cached notification lasts one minute.
	 */
	int CACHE_NOTIFY_EXPIRE_MS = 60 * 1000;

	String TYPE = "type";
	String ACK = "ack";
	String START = "start";
	String STOP = "stop";
	String TYPE_BWC = "bwc";
	String MGS_SDK_CONFIG_CHANNEL_TYPE = "hm_sys_config_channelType";
	String MGS_SDK_ABILITY = "hm_sys_config_channelType_ability";
	/**
	 * The ability value is a long, while the channel type codes below are ints: 1, 2 and 3.
	 */
	long MGS_SDK_ABILITY_CHANGE_CHANNEL = 1;
	int MGS_SDK_CHANNEL_TYPE_LINK = 1;
	int MGS_SDK_CHANNEL_TYPE_WS_SERVER = 2;
	int MGS_SDK_CHANNEL_TYPE_LINK_WS_SERVER = 3;

	String KEY_GAME_ID = "game_id";
	String KEY_ERROR_CODE = "error_code";
	String KEY_ERROR_MSG = "error_msg";
	String KEY_EXT_INFO = "ext_info";
	String KEY_STATE_TYPE = "state_type";

	String KEY_CONFIG_SUPPORT_PULL_UP_WX_PAY_FOR_VIRTUAL_GAME_PAD = "supportPullUpWXPayForVirtualGamePad";
	String KEY_CONFIG_SUPPORT_PULL_UP_WX_PAY_FOR_VIRTUAL_GAME_PAD_ON = "1";
	String MESSAGE_ACTION_PULL_UP_PAY = "PullUpPay";
	String MESSAGE_ACTION_KEY = "action";
	String TAG_TO_VIRTUAL_GAMEPAD_SDK = "v_";
	// 耗时
	long WAIT_VIRTUAL_GAME_PAD_TIMEOUT_MS = 6000;
	String TAG_TO_VIRTUAL_GAME_PAD_SDK_SUCCESS = "200";
	/**
	 * Format templates joined by the separator below, so
	 * String.format(KEY_TO_VIRTUAL_GAME_PAD_CACHE, "a", "b", "c") gives "a:b:c", and splitting on
	 * ":" recovers the three parts.
	 */
	String TAG_TO_VIRTUAL_GAME_PAD_CACHE = "%s:%s";
	String KEY_TO_VIRTUAL_GAME_PAD_CACHE = "%s:%s:%s";
	String KEY_TO_VIRTUAL_GAME_PAD_CACHE_SEPARATORS = ":";

	String MESSAGE_TYPE_VIRTUAL_GAME_PAD = "HM_VirtualGamePad";
	int TYPE_VIRTUAL_GAME_PAD = 5;

	String KEY_EXE_NAME = "exe_name";
	String KEY_CLI_PARAM = "&cli=s_master-7.19-40339873";

	String MID = "mid";
	String APK_TYPE_NOT_POOLED = "NotPooled";
	String APK_TYPE_POOLED_WITH_RESTART = "PooledWithRestart";
	String APK_TYPE_POOLED_WITHOUT_RESTART = "PooledWithoutRestart";
}
