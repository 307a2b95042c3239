/*
 * Connects a native game engine to the BelvaZoCore SDK for init, login, account switching,
 * payment, role reporting, age-rating features and screenshots. Native code calls the public
 * static methods; most of them hand the work to the SDK and reply later through a private
 * handleNative* helper, which queues the matching native callback onto mView. Every method uses
 * the static mActivity and mView, so onCreate must run before them. The last account token, gid
 * and pid are kept in static fields so a repeated login can replay them. Screenshots use a
 * wait/notify handshake on mLock between createScreenshot and captureScreenSucceed.
 */
package dps.any.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.tool.IScreenshotListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Bridge between the native game code and BelvaZoCore. SDK calls are mostly posted to the UI thread
 * of mActivity, and results go back to native code through mView.queueEvent, so they run on the GL
 * render thread.
 */
public class DPSAnySdkPlatformBridge {
	/**
	 * Log tag shared by every Log.i call in this class.
	 */
	public static final String TAG = "DPSAnySdkPlatformBridge";


	/**
	 * Passed to BelvaZoCore.init as the application key.
	 */
	private static String appkey = "YOUR_APP_KEY";
	/**
	 * Set only by onCreate; every runOnUiThread call and SDK call that needs an Activity reads it,
	 * so using them before onCreate throws a NullPointerException.
	 */
	public static Activity mActivity = null;

	/*截屏相关*/
	public static GLSurfaceView mView = null;
	/**
	 * Monitor for the screenshot handshake: createScreenshot waits on it and captureScreenSucceed
	 * notifies it.
	 */
	public static Object mLock = new Object();
	/**
	 * Written by captureScreenSucceed and returned by createScreenshot; null if decoding the file
	 * failed.
	 */
	public static Bitmap mScreenCaptureBitmap = null;
	/**
	 * Stays empty until getReminderIcon succeeds, and getRightAgeURL reports whatever value it
	 * holds at the time of the call.
	 */
	private static String iconUrl = "";
	/**
	 * Set to true after the first successful SDK login; nothing shown here resets it, so later
	 * login calls replay the cached account.
	 */
	private static boolean isLogin = false;
	/**
	 * Account fields overwritten by a login, by switchAccount or by the SDK's switch-account
	 * listener, whichever succeeds last.
	 */
	static String token = "";
	static String gid = "";
	static String pid = "";

	//注销操作
	private static boolean isZhuxiao = false;

	/**
	 *  分享推荐码
	 */
	public static void shareInviteCodeToVX(final String code) {

		// The result goes to the user as a long Toast only; nothing is reported back to native
		// code.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().share(code, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						Toast.makeText(mActivity,"分享成功",Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailture(int i, String s) {
						Toast.makeText(mActivity,"分享失败",Toast.LENGTH_LONG).show();
					}
				});
			}
		});

	}

	/**
	 * 跳转悬浮球 H5
	 *
	 * @param type 悬浮球类型
	 * @param url  跳转地址
	 */
	public static void performFeature(final String type, final String url) {
		// Success and failure are only logged, and native code gets no result from this call.
		Log.i(TAG,"【performFeature】type ："+type+" url : "+url);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().performFeature(mActivity, type, url, new SQResultListener() {

					@Override
					public void onSuccess(Bundle bundle) {
						Log.i(TAG,"【performFeature】onSuccess ："+type);
					}

					@Override
					public void onFailture(int i, String s) {
						Log.i(TAG,"【performFeature】onFailture ："+type+"  msg ："+s);
					}
				});
			}
		});

	}

	/**
	 * 显示用户协议
	 */
	public static void showUAgreement() {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().showUAgreement(mActivity);
			}
		});

	}

	/**
	 * 获取防沉迷图标
	 */
	public static void getReminderIcon() {

		Log.i(TAG,"【getReminderIcon】");
		// The same string is used as the feature name and as the bundle key of the answer. Unlike
		// the other SDK calls here, this one runs on the caller's thread; init calls it from its
		// result listener. On failure iconUrl keeps its previous value.
		BelvaZoCore.getInstance().performFeature(mActivity, "age_appropriate_icon", null, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				iconUrl = bundle.getString("age_appropriate_icon");
				Log.i(TAG,"【getReminderIcon】iconUrl : "+iconUrl);
			}

			@Override
			public void onFailture(int i, String s) {
				Log.i(TAG,"【getReminderIcon】onFailture ： "+s);
			}
		});

	}

	//获取防沉迷图标返回结果
	private static native void nativeOnGetReminderIconSuccess(String iconUrl);

	private static native void nativeOnGetReminderIconFailed();


	/**
	 * 获取防沉迷图标 url
	 */
	public static void getRightAgeURL() {
		Log.i(TAG,"【getRightAgeURL】");
		// Answers at once on the calling thread and not through mView.queueEvent. If the icon
		// fetch has not finished or has failed, native code receives the empty string.
		nativeOnGetReminderIconSuccess(iconUrl);
	}


	/**
	 * 弹出防沉迷图标
	 */
	public static void openReminderIcon() {
		Log.i(TAG,"【openReminderIcon】");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().performFeature(mActivity, "showAgeAppropriate", null, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						Log.i(TAG,"【openReminderIcon】onSuccess");
					}

					@Override
					public void onFailture(int i, String s) {
						Log.i(TAG,"【openReminderIcon】onFailture : "+s);
					}
				});
			}
		});
	}

	/**
	 * Each handleNative* helper follows this pattern: it queues the native call onto mView's GL
	 * thread, and if that fails (for example a NullPointerException because mView is still null)
	 * it prints the stack trace, so the native callback never arrives.
	 */
	public static void handleNativeOnInitSuccess() {
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnInitSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleNativeOnInitFailture(int errorCode) {
		// The final copy lets the anonymous Runnable capture the code.
		final int innerErrorCode = errorCode;
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnInitFailture(innerErrorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameters shadow the static fields of the same names, so the Runnable uses the values
	 * passed in at call time and not values stored in the fields later.
	 */
	private static void handleNativeOnLoginSuccess(final String token, final String gid, final String pid) {
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnLoginSuccess(token, gid, pid);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports a failed account change that the game asked for through switchAccount.
	 */
	private static void handleNativeOnCustomSwitchAccountFailture(int errorCode) {
		final int innerErrorCode = errorCode;
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnCustomSwitchAccountFailture(innerErrorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports a successful switchAccount request, which is a separate native callback from the
	 * SDK-driven switch in handleNativeOnSwitchAccountSuccess.
	 */
	private static void handleNativeOnCustomSwitchAccountSuccess(final String token, final String gid, final String pid) {
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnCustomSwitchAccountSuccess(token, gid, pid);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private static void handleNativeOnLoginFailture(int errorCode) {
		final int innerErrorCode = errorCode;
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnLoginFailture(innerErrorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from the switch-account listener registered in onCreate, that is, when the switch
	 * starts inside the SDK and not from switchAccount.
	 */
	private static void handleNativeOnSwitchAccountSuccess(final String token, final String gid, final String pid) {
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnSwitchAccountSuccess(token, gid, pid);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private static void handleNativeOnSwitchAccountFailture(int errorCode) {
		final int innerErrorCode = errorCode;
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnSwitchAccountFailture(innerErrorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the SDK goes back to the game login screen and when the authResultCheck feature
	 * fails in onCreate.
	 */
	private static void handleNativeOnLogOutSuccess() {
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnLogOutSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void handleNativeOnLogOutServerSuccess() {
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnLogOutServerSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pay results from payOff go back to native code only through these two helpers.
	 */
	private static void handleNativeOnPayOffSuccess() {
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnPayOffSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void handleNativeOnPayOffFailture(int errorCode) {
		final int innerErrorCode = errorCode;
		try {
			mView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeOnPayOffFailture(innerErrorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The game's native library must implement these; calling one before that library is loaded
	 * throws UnsatisfiedLinkError.
	 */
	public static native void nativeOnInitSuccess();

	private static native void nativeOnInitFailture(int errorCode);

	private static native void nativeOnLoginSuccess(String token, String gid, String pid);

	private static native void nativeOnLoginFailture(int errorCode);

	private static native void nativeOnCustomSwitchAccountSuccess(String token, String gid, String pid);

	private static native void nativeOnCustomSwitchAccountFailture(int errorCode);

	private static native void nativeOnSwitchAccountSuccess(String token, String gid, String pid);

	private static native void nativeOnSwitchAccountFailture(int errorCode);

	private static native void nativeOnLogOutSuccess();

	private static native void nativeOnLogOutServerSuccess();

	private static native void nativeOnPayOffSuccess();

	private static native void nativeOnPayOffFailture(int errorCode);

	public static void initSDK() {
	}

	/**
	 * The parameter shadows the static mActivity, so the SDK is initialised with the activity
	 * passed in. getReminderIcon, called from the listener, still reads the static field, which
	 * means onCreate must have run first.
	 */
	public static void init(final Activity mActivity) {

		//Java SDK初始化
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().setDebug(false);
				//日志
				try {
					// The app's versionName is sent through sendLog; if the package lookup fails,
					// only that log is skipped and init still goes ahead.
					String name = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
					BelvaZoCore.sendLog(name);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				BelvaZoCore.getInstance().init(mActivity, appkey, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						Log.i(TAG, "【init】onSuccess");
						// The init result reaches only the callback registered through
						// setInitCallback, and not native code directly, so that callback must be
						// set before init or the result is lost.
						if (getInitCallback()!=null){
							getInitCallback().onInitSuccess();
						}

						// The icon is requested on success and on failure, so getRightAgeURL can
						// get a value either way.
						getReminderIcon();
					}

					@Override
					public void onFailture(int code, String s) {
						Log.i(TAG, "【init】onFailture");
						if (getInitCallback()!=null){
							getInitCallback().onInitFail(code);
						}
						getReminderIcon();
					}
				});
			}
		});
	}

	/**
	 * Decodes the file written for the pending screenshot into mScreenCaptureBitmap and then wakes
	 * the thread blocked in createScreenshot.
	 */
	public static void captureScreenSucceed(String outputFile) {
		Log.i(TAG, "【init】onFailture : " + outputFile);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(outputFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// If the file could not be opened or decoded, the bitmap stored here is null.
		mScreenCaptureBitmap = BitmapFactory.decodeStream(fis);
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The bitmap is assigned before the notify, and the waiter only returns after it takes
		// mLock again, so it sees the new bitmap.
		synchronized (mLock) {
			mLock.notifyAll();
		}
	}

	public static void login() {
		Log.i(TAG, "【login】");
		// Set after the SDK sent the player back to the game login screen: the next login turns
		// into an account change, and the flag is cleared so the login after that takes the normal
		// path.
		if (isZhuxiao) {
			switchAccount();
			isZhuxiao = false;
		} else {
			// After one successful login, later calls skip the SDK and report the cached token,
			// gid and pid through handleNativeOnLoginSuccess.
			if (isLogin) {
				Log.i(TAG, "【login】..." + isLogin);
				handleNativeOnLoginSuccess(token, gid, pid);
			} else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BelvaZoCore.getInstance().login(mActivity, new SQResultListener() {
							@Override
							public void onSuccess(Bundle bundle) {
								// The fields are updated from the SDK bundle first. The native
								// report is then posted to the UI thread, and from there
								// handleNativeOnLoginSuccess queues it onto the GL thread.
								token = bundle.getString("token");
								gid = bundle.getString("gid");
								pid = bundle.getString("pid");
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										handleNativeOnLoginSuccess(token, gid, pid);
										// Set only once the success report has been queued, so a
										// failed login leaves later calls going to the SDK.
										isLogin = true;
									}
								});
							}

							@Override
							public void onFailture(int code, String s) {
								final int errorCode = code;
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										handleNativeOnLoginFailture(errorCode);
									}
								});
							}
						});
					}
				});
			}
		}

	}


	/**
	 * Asks the SDK to change account; the result comes back through the Custom switch-account
	 * callbacks, not the listener-driven ones.
	 */
	public static void switchAccount() {
		Log.i(TAG, "【switchAccount】");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().changeAccount(mActivity, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						// The new account replaces the cached one, so a later cached login replay
						// reports this account.
						token = bundle.getString("token");
						gid = bundle.getString("gid");
						pid = bundle.getString("pid");
						handleNativeOnCustomSwitchAccountSuccess(token, gid, pid);
					}

					@Override
					public void onFailture(int code, String s) {
						handleNativeOnCustomSwitchAccountFailture(code);
					}
				});
			}
		});
	}


	/**
	 * Every argument is passed through unchanged and in the same order to the SDK pay call; the
	 * result comes back as one of the two pay callbacks.
	 */
	public static void payOff(final String doid, final String dpt, final String dcn, final String dsid, final String dsname,
							  final String dext, final String drid, final String drname, final int drlevel, final float dmoney, final int dradio) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().pay(mActivity, doid, dpt, dcn, dsid, dsname,
						dext, drid, drname, drlevel, dmoney, dradio, new SQResultListener() {
							@Override
							public void onSuccess(Bundle bundle) {
								handleNativeOnPayOffSuccess();
							}

							@Override
							public void onFailture(int code, String msg) {
								handleNativeOnPayOffFailture(code);
							}
						});
			}
		});
	}


	public static void createRoleInfo(final String serverId, final String serverName, final String serverTime, final String roleId, final String roleName,
									  final String roleLevel, final String balance, final String partyName, final String vipLevel, final String roleCTime, final String roleLevelMTime) {
		Log.i(TAG, "【createRoleInfo】roleId : " + roleId + "  roleCTime ：" + roleCTime + "  openCTime ： " + serverTime);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The three role methods build maps with the same fixed key names. Only create and
				// submit include serverTime; upgrade leaves it out.
				HashMap<String, String> infos = new HashMap<String, String>();
				infos.put("serverId", serverId);
				infos.put("serverName", serverName);
				infos.put("roleId", roleId);
				infos.put("roleName", roleName);
				infos.put("roleLevel", roleLevel);
				infos.put("balance", balance);
				infos.put("partyName", partyName);
				infos.put("vipLevel", vipLevel);
				infos.put("roleCTime", roleCTime);
				infos.put("serverTime", serverTime);//开服时间
				infos.put("roleLevelMTime", roleLevelMTime);
				BelvaZoCore.getInstance().creatRoleInfo(infos);
			}
		});
	}

	public static void submitRoleInfo(final String serverId, final String serverName, final String serverTime, final String roleId, final String roleName,
									  final String roleLevel, final String balance, final String partyName, final String vipLevel, final String roleCTime, final String roleLevelMTime) {
		Log.i(TAG, "【submitRoleInfo】roleId : " + roleId + "  roleCTime ： " + roleCTime + "  openCTime ： " + serverTime);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> infos = new HashMap<String, String>();
				infos.put("serverId", serverId);
				infos.put("serverName", serverName);
				infos.put("serverTime", serverTime);//开服时间
				infos.put("roleId", roleId);
				infos.put("roleName", roleName);
				infos.put("roleLevel", roleLevel);
				infos.put("balance", balance);
				infos.put("partyName", partyName);
				infos.put("vipLevel", vipLevel);
				infos.put("roleCTime", roleCTime);
				infos.put("roleLevelMTime", roleLevelMTime);
				BelvaZoCore.getInstance().submitRoleInfo(infos);
			}
		});

	}


	/**
	 * Takes no serverTime, so the map sent on upgrade has one key fewer than the create and submit
	 * maps.
	 */
	public static void upgradeRoleInfo(final String serverId, final String serverName, final String roleId, final String roleName,
									   final String roleLevel, final String balance, final String partyName, final String vipLevel, final String roleCTime, final String roleLevelMTime) {
		Log.i(TAG, "【upgradeRoleInfo】roleId : " + roleId + "  roleCTime ： " + roleCTime);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> infos = new HashMap<String, String>();
				infos.put("serverId", serverId);
				infos.put("serverName", serverName);
				infos.put("roleId", roleId);
				infos.put("roleName", roleName);
				infos.put("roleLevel", roleLevel);
				infos.put("balance", balance);
				infos.put("partyName", partyName);
				infos.put("vipLevel", vipLevel);
				infos.put("roleCTime", roleCTime);
				infos.put("roleLevelMTime", roleLevelMTime);
				BelvaZoCore.getInstance().upgradeRoleInfo(infos);
			}
		});
	}

	/**
	 * Runs on the caller's thread. Confirming the exit dialog ends the process with
	 * System.exit(0); a failure or cancel does nothing.
	 */
	public static void onClickBack() {
		BelvaZoCore.getInstance().showExitDailog(mActivity, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				System.exit(0);
			}

			@Override
			public void onFailture(int i, String s) {
			}
		});
	}

	//显示 WebDialog
	public static void showSQWebDialog(final String url) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().showSQWebDialog(url);
			}
		});
	}


	/**
	 * Must be the first call: it stores the activity and GL view that every other method relies
	 * on, and registers the SDK listeners for account switch, return to login, screenshots and the
	 * real-name check.
	 */
	public static void onCreate(Bundle savedInstanceState, Activity activity, Intent data, GLSurfaceView view) {
		mActivity = activity;
		mView = view;

		//切换账号回调监听
		BelvaZoCore.getInstance().setSwitchAccountListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				Log.i(TAG, "【SwitchAccount】onSuccess");
				// A switch started inside the SDK also updates the cached account, which keeps
				// later cached login replays in step.
				token = bundle.getString("token");
				gid = bundle.getString("gid");
				pid = bundle.getString("pid");
				handleNativeOnSwitchAccountSuccess(token, gid, pid);
			}

			@Override
			public void onFailture(int code, String s) {
				Log.i(TAG, "【SwitchAccount】onFailture : " + s);
				handleNativeOnSwitchAccountFailture(code);
			}
		});

		//返回游戏登录界面监听
		BelvaZoCore.getInstance().setBackToGameLoginListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				Log.i(TAG, "【BackToGameLogin】返回游戏界面");
				// Marks that the player logged out from the SDK side, so the next login call goes
				// to switchAccount.
				isZhuxiao = true;
				handleNativeOnLogOutSuccess();
			}

			@Override
			public void onFailture(int code, String s) {

			}
		});

		//注册截图回调
		BelvaZoCore.getInstance().setScreenshotListener(new IScreenshotListener() {
			@Override
			public Bitmap createScreenshot() {
				// nativeCaptureScreen is called while mLock is held, so a captureScreenSucceed
				// from another thread cannot notify until wait has released the lock. This thread
				// stays blocked until a notify arrives.
				synchronized (mLock) {
					nativeCaptureScreen();
					try {
						mLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return mScreenCaptureBitmap;
			}
		});

		// A failed real-name check is reported to native code as a logout, but without setting
		// isZhuxiao, so the next login takes the normal path.
		BelvaZoCore.getInstance().performFeature(mActivity, "authResultCheck", null, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				Log.i(TAG, "【performFeature】实名认证  : onSuccess");
			}

			@Override
			public void onFailture(int i, String s) {
				Log.i(TAG, "【performFeature】实名认证  onFailture : " + s);
				handleNativeOnLogOutSuccess();
			}
		});
	}

	/**
	 * Optional receiver of the init result, null until setInitCallback is called.
	 */
	private static DPSAnySdkPlatformBridge.OnDPSAnySdkPlatformBridgeThirdInit initCallback;
	public static void setInitCallback(DPSAnySdkPlatformBridge.OnDPSAnySdkPlatformBridgeThirdInit callback){
		initCallback = callback;
	}

	public static DPSAnySdkPlatformBridge.OnDPSAnySdkPlatformBridgeThirdInit getInitCallback() {
		return initCallback;
	}

	/**
	 * Exiting goes through the same confirmation dialog as the back button.
	 */
	public static void onExit() {
		onClickBack();
	}

	/**
	 * These lifecycle forwarders must be called from the host activity's matching callbacks.
	 */
	public static void onStart() {
		BelvaZoCore.getInstance().onStart();
	}

	public static void onRestart() {
		BelvaZoCore.getInstance().onRestart();
	}

	public static void onResume() {
		BelvaZoCore.getInstance().onResume();
	}

	public static void onPause() {
		BelvaZoCore.getInstance().onPause();
	}

	public static void onStop() {
		BelvaZoCore.getInstance().onStop();
	}

	public static void onDestroy() {
		BelvaZoCore.getInstance().onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		BelvaZoCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		BelvaZoCore.getInstance().onNewIntent(intent);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		BelvaZoCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Returns the Resources object the SDK gives back for the one passed in, so the host can hand
	 * it out in place of its own.
	 */
	public static Resources getResources(Resources resources) {
		return BelvaZoCore.getInstance().getResources(resources);
	}

	/**
	 * Likewise returns the class loader chosen by the SDK for the one given.
	 */
	public static ClassLoader getClassLoader(ClassLoader loader) {
		return BelvaZoCore.getInstance().getClassLoader(loader);
	}

	public static void startActivity(Intent intent) {
		BelvaZoCore.getInstance().startActivity(intent);
	}

	public static void startActivityForResult(Intent intent, int requestCode) {
		BelvaZoCore.getInstance().startActivityForResult(intent, requestCode);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		BelvaZoCore.getInstance().onWindowFocusChanged(hasFocus);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		BelvaZoCore.getInstance().onConfigurationChanged(newConfig);
	}


	/**
	 * Asks native code for a frame; it must end by calling captureScreenSucceed, or
	 * createScreenshot keeps waiting.
	 */
	private static native void nativeCaptureScreen();

	/**
	 * Implemented by the host to receive the result of init, with the SDK error code on failure.
	 */
	public interface OnDPSAnySdkPlatformBridgeThirdInit{
		void onInitSuccess();
		void onInitFail(int code);
	}
}
