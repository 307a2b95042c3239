/*
 * Sends small messages to the running launcher: each push method builds one of the nested message
 * classes, turns it into JSON with GsonUtil.bean2Json and passes the string to
 * Launcher.getInstance().onPluginMessage, so the nested classes' field names become the JSON keys,
 * as the sample above GenericMessage shows. Device mode goes through onDeviceTypeMessage, which is
 * reached from pushCurrentDeviceType and from pushDeviceTypeByKeyEvent and also records the mode
 * with DensityUtil.setTVOpt. pushCloseGame, sendLoginStatus, sendRefreshUi, pushScreenSize,
 * pushSoLibsName and pushGameBooster call Launcher.getInstance() without a null check, so they
 * need a launcher instance to exist.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginMessage {

	public static final String TAG = "PluginMessage";

	/**
	 * Arguments for onDeviceTypeMessage: false selects phone (touch) mode and true selects TV
	 * mode, and the same value goes both to the game and to DensityUtil.setTVOpt.
	 */
	public static final boolean OPTION_PHONE = false;
	public static final boolean OPTION_TV = true;

	/**
	 * Uses the no-argument CloseGame, so the closeGame key carries 0.
	 */
	public static void pushCloseGame() {
		Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new CloseGame()));
	}

	/**
	 * 对手挂断是否开启辅助
	 */
	public static void onCounterpartHangup(boolean isAuxiliary) {
		// Any Throwable from serialising or delivering the message is caught and printed, so a
		// failed push never reaches the caller.
		try {
			if (Launcher.getInstance() != null) {
				String json = GsonUtil.bean2Json(new CounterpartHangupSwitch(isAuxiliary));
				Logger.i("Evan", "json: " + json);
				Launcher.getInstance().onPluginMessage(json);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}


	/**
	 * 设备类型
	 * isTvOpt 否 布尔 true是,false否
	 *
	 * @param isTvOpt
	 */
	public static void onDeviceTypeMessage(boolean isTvOpt) {
		try {
			// Does nothing while no launcher instance exists, and a failure is logged with its
			// message instead of being thrown.
			if (Launcher.getInstance() != null) {
				LOG.i("onDeviceTypeMessage", String.valueOf(isTvOpt));
				Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new TVOpt(isTvOpt)));
				// Runs only after the push has returned normally, so if onPluginMessage throws,
				// the recorded mode stays unchanged.
				DensityUtil.setTVOpt(isTvOpt);
			}
		} catch (Throwable e) {
			LOG.i(TAG, "onDeviceTypeMessage error:" + e.getMessage());
		}
	}

	public static void pushCurrentDeviceType() {
		LOG.i("初始化小手", "start");
		// In a cloud session TV mode is always sent, whatever the phone check would say.
		if (CloudUtil.isCloud()) {
			onDeviceTypeMessage(OPTION_TV);
		} else {
			if (DensityUtil.isPhone(null)) {
				// 如果是手机，默认是触屏模式
				onDeviceTypeMessage(OPTION_PHONE);
			} else {
				onDeviceTypeMessage(OPTION_TV);
			}
		}
	}

	/**
	 * Pushes TV mode when one of six keys is released: on a phone it always does so, and on other
	 * devices only while the user login has not completed. For example, a phone receiving
	 * KEYCODE_DPAD_DOWN with ACTION_UP pushes true, while the matching ACTION_DOWN pushes nothing.
	 */
	public static void pushDeviceTypeByKeyEvent(KeyEvent event) {
		if (event != null) {
			boolean special = false;
			// The six keys that count are D-pad left, right, up, down and center, plus gamepad
			// button A; any other key leaves special false.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
					|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
					|| event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				special = true;
			}
			// Only the release is acted on, so one key press yields at most one message rather
			// than one for down and one for up.
			if (event.getAction() == KeyEvent.ACTION_UP && special) {
				if (DensityUtil.isPhone(null)) {
					onDeviceTypeMessage(OPTION_TV);
				} else {
					if (Launcher.getInstance() != null) {
						UserLogin userLogin = Launcher.getInstance().getUserLogin();
						// With no UserLogin object, or once isLoginComplete returns true, nothing
						// is sent.
						if (userLogin != null && !userLogin.isLoginComplete()) {
							LOG.i(TAG, "当前是TV 默认给游戏推送一次");
							onDeviceTypeMessage(OPTION_TV);
						}
					}
				}
			}
		}
	}

	public static void sendLoginStatus(boolean loginStatus) {
		Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new LoginStatus(loginStatus)));
	}

	public static void sendRefreshUi() {
		// The message always carries the empty string in its refreshUI key.
		Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new RefreshUI("")));
	}

	static class CounterpartHangupSwitch{
		private boolean isAuxiliary;
		public CounterpartHangupSwitch(boolean isAuxiliary) {
			this.isAuxiliary = isAuxiliary;
		}
	}


	public static class TVOpt {

		private boolean isTVOpt;

		public TVOpt(boolean isTVOpt) {

			this.isTVOpt = isTVOpt;
		}

	}

	public static class LoginStatus {
		private boolean loginStatus;

		public LoginStatus(boolean loginStatus) {
			this.loginStatus = loginStatus;
		}
	}

	public static class RefreshUI {
		private String refreshUI;

		public RefreshUI(String refreshUI) {
			this.refreshUI = refreshUI;
		}
	}

	public static class GameBooster {

		public GameBooster(int gameBooster) {
			this.gameBooster = gameBooster;
		}

		private int gameBooster;

	}

	public static class KeyMessage {
		int code;
		int action;

		public KeyMessage(int code, int action) {
			this.code = code;
			this.action = action;
		}
	}

	/**
	 * The no-argument constructor leaves closeGame at 0, which is the value pushCloseGame sends.
	 */
	public static class CloseGame {
		private int closeGame;

		public CloseGame() {
		}

		public CloseGame(int closeGame) {
			this.closeGame = closeGame;
		}
	}

	/**
	 * {"axis_lx":0.0,"axis_ly":0.0,"axis_rx":0.0,"axis_ry":-0.0,"crossKeysX":0.0,"crossKeysY":-1.0}
	 */
	public static class GenericMessage {
		float axis_lx;
		float axis_ly;
		float axis_rx;
		float axis_ry;
		float crossKeysX;
		float crossKeysY;

		public GenericMessage(float axis_lx, float axis_ly, float axis_rx, float axis_ry, float crossKeysX, float crossKeysY) {
			this.axis_lx = axis_lx;
			this.axis_ly = axis_ly;
			this.axis_rx = axis_rx;
			this.axis_ry = axis_ry;
			this.crossKeysX = crossKeysX;
			this.crossKeysY = crossKeysY;
		}
	}

	public static void pushKeyMessage(KeyEvent keyEvent) {
		// Skipped when mAppId equals ApiConstant.APPID_HLSG, when no launcher exists, or when the
		// event is null.
		if (Launcher.mAppId != ApiConstant.APPID_HLSG && Launcher.getInstance() != null && keyEvent != null) {
			int keyCode = keyEvent.getKeyCode();
			// Only for the channel named shiboyun, compared ignoring case, is KEYCODE_ESCAPE
			// rewritten to KEYCODE_BACK; all other key codes pass through unchanged.
			if (Launcher.mChannel.equalsIgnoreCase("shiboyun") && keyCode == KeyEvent.KEYCODE_ESCAPE) {
				keyCode = KeyEvent.KEYCODE_BACK;
			}
			// The event's own action is forwarded, so a press and its release each produce a
			// message.
			Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new KeyMessage(keyCode, keyEvent.getAction())));
		}
	}

	/**
	 * The six values are copied into GenericMessage as given, with no scaling or rounding.
	 */
	public static void pushGenericMessage(float axis_lx, float axis_ly, float axis_rx, float axis_ry, float crossKeysX, float crossKeysY) {
		if (Launcher.getInstance() != null) {
			Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GenericMessage(axis_lx, axis_ly, axis_rx, axis_ry, crossKeysX, crossKeysY)));
		}
	}

	public static class ScreenSize {
		private int screenWidth;
		private int screenHeight;

		public ScreenSize(int screenWidth, int screenHeight) {
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
		}
	}

	public static void pushScreenSize(Context context) {
		// The array is read as width at index 0 and height at index 1; any other length is logged
		// and nothing is sent.
		int[] ints = DisplayHelper.getRealScreenSize(context);
		LOG.i(TAG, String.valueOf(ints.length));
		if (ints.length == 2) {
			Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new ScreenSize(ints[0], ints[1])));
		} else {
			LOG.i(TAG, "获取屏幕宽高错误");
		}
	}

	/**
	 * Four constructors fill either two or four file paths, or two or four ids, and fields the
	 * chosen constructor does not set stay null or 0. toString prints only forcemoveFilePath and
	 * shotcutinfoFilePath.
	 */
	public static class MoveFile {
		private int forcemoveId;
		private int shotcutinfoId;
		private int filterPointId;
		private int pagePoolId;

		private String forcemoveFilePath;
		private String shotcutinfoFilePath;
		private String filterPointFilePath;
		private String pagePoolFilePath;

		public MoveFile(String forcemoveFilePath, String shotcutinfoFilePath) {
			this.forcemoveFilePath = forcemoveFilePath;
			this.shotcutinfoFilePath = shotcutinfoFilePath;
		}

		public MoveFile(String forcemoveFilePath, String shotcutinfoFilePath, String filterPointFilePath, String pagePoolFilePath) {
			this.forcemoveFilePath = forcemoveFilePath;
			this.shotcutinfoFilePath = shotcutinfoFilePath;
			this.filterPointFilePath = filterPointFilePath;
			this.pagePoolFilePath = pagePoolFilePath;
		}

		public MoveFile(int forcemoveId, int shotcutinfoId) {
			this.forcemoveId = forcemoveId;
			this.shotcutinfoId = shotcutinfoId;
		}

		public MoveFile(int forcemoveId, int shotcutinfoId, int filterPointId, int pagePoolId) {
			this.forcemoveId = forcemoveId;
			this.shotcutinfoId = shotcutinfoId;
			this.filterPointId = filterPointId;
			this.pagePoolId = pagePoolId;
		}

		public int getForcemoveId() {
			return forcemoveId;
		}

		public void setForcemoveId(int forcemoveId) {
			this.forcemoveId = forcemoveId;
		}

		public int getShotcutinfoId() {
			return shotcutinfoId;
		}

		public void setShotcutinfoId(int shotcutinfoId) {
			this.shotcutinfoId = shotcutinfoId;
		}

		public int getFilterPointId() {
			return filterPointId;
		}

		public void setFilterPointId(int filterPointId) {
			this.filterPointId = filterPointId;
		}

		public int getPagePoolId() {
			return pagePoolId;
		}

		public void setPagePoolId(int pagePoolId) {
			this.pagePoolId = pagePoolId;
		}

		@Override
		public String toString() {
			return "MoveFile{" +
					"forcemoveFilePath='" + forcemoveFilePath + '\'' +
					", shotcutinfoFilePath='" + shotcutinfoFilePath + '\'' +
					'}';
		}
	}

	/**
	 * Reports the package name and the file names in the app's native library directory, adding
	 * one SoNamesEntity per entry in the order File.list returns them, which is not guaranteed to
	 * be sorted. Nothing happens while Launcher.activity is null.
	 */
	public static void pushSoLibsName() {
		Activity activity = Launcher.activity;
		if (activity != null) {
			String packageName = activity.getPackageName();
			SoLibsMessage soLibsMessage = new SoLibsMessage();
			soLibsMessage.setPackgeName(packageName);
			List<SoLibsMessage.SoNamesEntity> list = new ArrayList<>();
			String nativeLibraryDir = activity.getApplicationInfo().nativeLibraryDir;
			File dir = new File(nativeLibraryDir);
			String[] nativeLibs = dir.list();
			// File.list returns null when the path is not a directory or cannot be read; then
			// soNames is never set and the message still goes out with only the package name. With
			// two files in the directory, two entries are added.
			if (nativeLibs != null) {
				for (String soName : nativeLibs) {
					LOG.i(TAG, "soName:" + soName);
					SoLibsMessage.SoNamesEntity soNamesEntity = new SoLibsMessage.SoNamesEntity();
					soNamesEntity.setName(soName);
					list.add(soNamesEntity);
				}
				soLibsMessage.setSoNames(list);
			}
			Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(soLibsMessage));
		}
	}

	/**
	 * The given value is sent unchanged in the gameBooster key.
	 */
	public static void pushGameBooster(int defaultValue) {
		Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GameBooster(defaultValue)));
	}

}
