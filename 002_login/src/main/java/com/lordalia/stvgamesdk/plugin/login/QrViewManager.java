/*
 * Keeps one shared manager that shows a login QR code on the TV and, alongside it, runs an
 * account-sync flow that hands the signed-in account over to a phone. The first listener passed to
 * start triggers doSync, which asks the server for a sync event id; queryService then polls for
 * the result, retrying on a java.util.Timer, and on success clears the local login caches. Once
 * the sync step reports an event id or an error, startQr either runs a long CountDownTimer that
 * fetches a fresh QR code and drives a progress animation, or falls back to a guide URL. Every UI
 * change fans out to the registered listeners, and stop with the last listener cancels the timers,
 * the animator and the polling.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.Guide2PhoneRuleBean;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.QrResult;
import com.lordalia.stvgamesdk.plugin.bean.SyncInfo;
import com.lordalia.stvgamesdk.plugin.bean.SyncResultInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.NoOperationEndDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DesUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.H5QrHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;

/**
 * 二维码 生成管理，二维码 心跳 管理
 */

public class QrViewManager {
	private static final String TAG = "QrViewManager";
	private Guide2PhoneRuleBean guide2PhoneRuleBean;
	private Context mContext;
	private boolean canShowQr;
	private List<QrViewManagerListener> qrViewManagerListeners;
	private boolean isStart;//定时器是否开始
	private ValueAnimator valueAnimator;
	/**
	 * Seconds left in the current QR cycle; onTick counts it down, and stop resets it so the next
	 * start fetches a code on its first tick.
	 */
	private int qrTime = REQUEST_DURATION;
	/**
	 * Latest QR address handed to listeners; setUrl, the guide-rule branch of startQr and each
	 * successful getQr response overwrite it.
	 */
	private String originalUrl;
	private CountDownTimer countDownTimer;
	private final static int REQUEST_DURATION = 30;//刷新二维码的时间间隔 单位s

	/**
	 * Created eagerly when the class is first loaded, so Launcher.activity must already be set at
	 * that point or the constructor throws a NullPointerException.
	 */
	private static QrViewManager qrViewManager = new QrViewManager();

	public static QrViewManager getInstance() {
		return qrViewManager;
	}

	/** 公告下发的引流二维码地址 */
	public void setUrl(String url) {
		originalUrl = url;
	}

	private QrViewManager() {
		this.mContext = Launcher.activity.getApplicationContext();
		guide2PhoneRuleBean = new Guide2PhoneRuleBean();
		qrViewManagerListeners = new ArrayList<>();
	}

	//=====================以下用于同步二维码
	//同步结果的回调
	public interface SyncCallback {
		void onError();

		void onEventId(String eventId, boolean refresh);

		void onSyncResult(int resultCode, String msg);
	}

	//==================同步
	private SyncCallback mSyncCallback;


	/**
	 * Cached event id from the last sync request, so listeners that register later can be given
	 * the same QR address at once.
	 */
	private String mEventId;
	/**
	 * Single retry timer; it is cancelled and replaced before each reschedule, so at most one
	 * retry of queryService is pending.
	 */
	private Timer timer;

	private static final int SUCCESS = 0;//同步成功
	private static final int INVALID = 1011;//参数不合法
	private static final int TIMEOUT = 1012;//操作超时
	private static final int FAIL = 1013;//操作失败

	/**
	 * 请求二维码的参数
	 *
	 * @return String 加密之后的参数
	 */
	private String generateEncryptContent() {
		// Builds "key:value" pairs joined by "#" and encrypts the whole string; if InitInfo is
		// null, an empty string is encrypted, and if encryption throws, "" is returned.
		String symbol = "#";
		StringBuilder sb_conent = new StringBuilder();
		InitInfo initInfo = Launcher.getInstance().getInitInfo();
		if (initInfo != null) {
			String nickName = initInfo.getUserNickName();
			String userName = initInfo.getUserName();
			initInfo.getAccessToken();
			int loginType = initInfo.getUserType();
			sb_conent.append("uname:").append(userName).append(symbol).append("loginType:")
					.append(loginType).append(symbol).append("bindFlag:").append(initInfo.getBindFlag())
					.append(symbol).append("mac:").append(Api.getDeviceID(Launcher.activity)).append(symbol)
					.append("uuid:").append(Utils.getDeviceUUID(Launcher.activity)).append(symbol)
					.append("appName:").append(Launcher.mAppName).append(symbol)
					.append("nk:").append(nickName).append(symbol)
					.append("autoLoginName:").append("test111");
		}

		String encrypt_content = "";
		try {
			encrypt_content = new DesUtil().encrypt(sb_conent.toString());
			String decrypt_content = new DesUtil().decrypt(encrypt_content);
			LOG.Jack("加密后的内容:" + encrypt_content);
			LOG.Jack("解密后的字符:" + decrypt_content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt_content;
	}

	/**
	 * Requests a sync event id. Code SUCCESS passes the id and the current refresh flag to the
	 * callback and starts polling; a parse failure, a transport error or any other code reports
	 * onError.
	 */
	private void doSync() {
		Api.getSyncQRCode(generateEncryptContent(), new Api.ApiCallback() {
			@Override
			public void onResponse(Object response) {
				String json = response.toString();
				LOG.Jack("json_getSyncQRCode:" + json);
				SyncInfo syncInfo = GsonUtil.parseJsonToBean(json, SyncInfo.class);
				if (syncInfo == null) {
					if (mSyncCallback != null)
						mSyncCallback.onError();
					return;
				}
				String eventId = syncInfo.getEventId();
				int code = syncInfo.getCode();
				switch (code) {
					/**
					 * 如果转码成功了，就去更新轮询请求
					 */
					case SUCCESS:
						if (mSyncCallback != null)
							mSyncCallback.onEventId(eventId, refresh);
						queryService(eventId);
						break;
					default:
						LOG.Jack("syncCode:" + code);
						if (mSyncCallback != null)
							mSyncCallback.onError();
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				if (mSyncCallback != null)
					mSyncCallback.onError();
			}
		});
	}

	/**
	 * 请求同步状态
	 *
	 * @param eventId 事件标识
	 */
	private void queryService(final String eventId) {
		// stopSync clears this flag, so retries still waiting on the Timer become no-ops instead
		// of issuing new requests.
		if (needQuery) {
			LOG.Jack("queryService_eventId:" + eventId);
			Api.querySyncResult(eventId, new Api.ApiCallback() {
				@Override
				public void onResponse(Object response) {
					String json = response.toString();
					LOG.Jack("json_queryService:" + json);
					final SyncResultInfo syncResultInfo = GsonUtil.parseJsonToBean(json, SyncResultInfo.class);
					int code;
					try {
						// A missing body or a non-numeric code is treated as FAIL, which leads to
						// another poll two seconds later.
						code = syncResultInfo == null ? FAIL : Integer.valueOf(syncResultInfo.getCode());
					} catch (NumberFormatException e) {
						code = FAIL;
					}
					switch (code) {
						/**
						 * 如果同步成功了，关闭轮询
						 */
						case SUCCESS:
							// On success the session is torn down locally: the host is notified, a
							// dialog is shown, the stored name, token, cloud username and cached
							// user data are cleared, and logout observers are told.
							Launcher.presenter.sendMsg2Host(4114);
							NoOperationEndDialog noOperationEndDialog = new NoOperationEndDialog(Launcher.activity, R.drawable.mqtt_logout_bg);
							noOperationEndDialog.show();

							LOG.Jack("syncSuccess");
							InitInfo.deleteUserName(mContext);
							FloatMenuBtnWindow.dismissFloatMenuBtn();
							InitInfo.saveUserTk(mContext, "");
							InitInfo.saveXyCloudUsername(mContext, "");
							UCUserInfo.saveCache(mContext, null);
							AsyncAccount.removeCache(mContext);
							UserLogoutObservable.getInstance().notifyChanged();

							ToastUtil.show(mContext, "账号已同步到手机");
							umevent();
							if (mSyncCallback != null)
								mSyncCallback.onSyncResult(1, "同步账号成功");
							break;
						// The event id is no longer usable, so a new one is requested with refresh
						// set; startSync's callback then only redraws the QR code instead of
						// restarting the countdown.
						case INVALID:
						case TIMEOUT:
							refresh = true;
							doSync();
							break;
						// Still pending, so polling continues every two seconds; codes not listed
						// in this switch fall through and polling stops.
						case FAIL:
							if (timer != null)
								timer.cancel();
							timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									LOG.Jack("continue2query...");
									queryService(eventId);
								}
							}, 2000);
							break;
					}
				}

				@Override
				public void onError(Exception e) {
					LOG.Jack("requestfailed   error:" + e.toString());
					try {
						if (timer != null)
							timer.cancel();
						timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								queryService(eventId);
							}
						}, 5000);
					} catch (Exception e1) {
					}
				}
			});
		}
	}

	/**
	 * Maps the user type to an analytics label (0 Guest, 1 WeiXin, 2 SMS, 3 Other); any other type
	 * is sent with an empty label.
	 */
	private void umevent() {
		UserLogin userLogin = Launcher.getInstance().getUserLogin();
		if (userLogin != null) {
			InitInfo initInfo = userLogin.getInitInfo();
			if (initInfo != null) {
				int userType = initInfo.getUserType();
				String loginType = "";
				switch (userType) {
					case 0:
						loginType = "Guest";
						break;
					case 1:
						loginType = "WeiXin";
						break;
					case 2:
						loginType = "SMS";
						break;
					case 3:
						loginType = "Other";
						break;
				}
				UMEvent.onEvent(Launcher.getInstance().getContext(), "ACC_TV_scanLoginSuccessLogout", loginType);
			}
		}
	}

	/**
	 * refresh stays true after the first INVALID or TIMEOUT until stopSync resets it, so every
	 * later event id in the same session only triggers a redraw.
	 */
	private boolean needQuery = true;
	private boolean refresh = false;

	/**
	 * Appends the event id as an extra query parameter, so the URL is expected to already contain
	 * "?". For example "u?x=1" with "e1" gives "u?x=1&eventId=e1". An empty id returns the URL
	 * unchanged, and a null URL makes the StringBuilder constructor throw, which returns "".
	 */
	public static String makeQrUrl(String qrUrl, String eventId) {
		try {
			if (!TextUtils.isEmpty(eventId)) {
				StringBuilder sb = new StringBuilder(qrUrl);
				sb.append("&eventId=").append(eventId);
				qrUrl = sb.toString();
				LOG.Jack("finalUrl：" + qrUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			qrUrl = "";
		}
		return qrUrl;
	}

	private void startSync(SyncCallback syncCallback) {//同步
		mSyncCallback = syncCallback;
		needQuery = true;
		doSync();
	}

	public void stopSync() {//停止同步
		needQuery = false;
		refresh = false;
	}

	/**
	 * Only the call that leaves exactly one listener registered starts sync. Later listeners are
	 * given the cached URL and event id right away. Registering the same sole listener again keeps
	 * the size at 1 and starts sync again.
	 */
	public void start(final int type, QrViewManagerListener qrViewManagerListener) {//开始 二维码和同步
		register(qrViewManagerListener);
		if (qrViewManagerListeners.size() == 1) {
			startSync(new QrViewManager.SyncCallback() {
				@Override
				public void onError() {
					startQr(type);
				}

				@Override
				public void onEventId(String eventId, boolean refresh) {
					// Stored before any drawing so that showQrCodePic and late listeners see the
					// new id.
					mEventId = eventId;
					if (refresh)
						showQrCodePic();
					else startQr(type);
					LOG.i(TAG, "eventId:" + eventId + " refresh:" + refresh);
				}

				@Override
				public void onSyncResult(int resultCode, String msg) {

				}

			});
		} else if (qrViewManagerListener != null) {
			qrViewManagerListener.showQrCodePic(originalUrl, mEventId);
		}

	}

	/**
	 * Reached from the sync callback on an error or on a first event id; isStart prevents a second
	 * CountDownTimer from being created while one is running.
	 */
	private void startQr(int type) {
		if (DatConfigManager.getInstance().isSupportCloudGame() && isLoginComplete()) {
			if (!isStart) {
				showProgress();
				showLoading();

				// One tick per second for 48 minutes. The QR code is refetched whenever qrTime is
				// back at REQUEST_DURATION.
				long duration = 48 * 60 * 1000L; //总时间
				countDownTimer = new CountDownTimer(duration, 1000) {
					@SuppressLint("DefaultLocale")
					@Override
					public void onTick(long millisUntilFinished) {
						// Trace from 30: the first tick fetches and drops qrTime to 29, tick 30
						// reaches 0, tick 31 resets it to 30, and tick 32 fetches again, so a new
						// code arrives roughly every 31 seconds while the bar animates for 30.
						if (qrTime == REQUEST_DURATION) {
							getQr();
							processAnimal();
						}
						if (qrTime == 0) {
							qrTime = REQUEST_DURATION;
						} else {
							qrTime--;
						}
						LOG.i(TAG, "倒计时：" + qrTime);
					}

					@Override
					public void onFinish() {
					}
				};
				countDownTimer.start();
				isStart = true;
			}
		} else {
			hideProgress();
			// Builds the guide URL with from and cn appended; if the rule provides no URL,
			// whatever setUrl stored is shown instead.
			if (guide2PhoneRuleBean.isShowQr() && !TextUtils.isEmpty(guide2PhoneRuleBean.getQrUrl())) {
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("from", Launcher.mAppName);
				params.put("cn", Launcher.mChannel);
				String qrUrl = getUrl(guide2PhoneRuleBean.getQrUrl(), params);
				originalUrl = qrUrl;
			}
			//没有引导规则的二维码时显示公告下发的引流二维码(setUrl)
			showQrCodePic();
		}
	}

	public void stop(QrViewManagerListener qrViewManagerListener) {//停止 二维码和同步
		unregister(qrViewManagerListener);
		// Cleanup runs only when the last listener leaves; unregistering a listener that was never
		// added still triggers it if the list is empty.
		if (qrViewManagerListeners.size() == 0) {
			if (timer != null) {
				timer.cancel();
			}
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			if (valueAnimator != null && valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
			// Reset together with isStart so the next startQr creates a new timer that fetches on
			// its first tick.
			qrTime = REQUEST_DURATION;
			isStart = false;
			stopSync();
		}
	}

	/**
	 * Adds each parameter that is not already present as "key=", URL-encoded as UTF-8, using "?"
	 * for the first and "&" after that. For example "page" with from=A and cn=B gives
	 * "page?from=A&cn=B"; a null value is encoded as an empty string.
	 */
	private String getUrl(String url, Map<String, String> bundle) {
		try {
			if (bundle != null) {
				for (String key : bundle.keySet()) {
					if (LOG.DEBUG)
						LOG.i(TAG, "Guide2PhoneDialog.getUrl -> "
								+ key + ":" + (bundle.get(key)));
					if (!url.contains(key + "=")) {
						if (!url.contains("?")) {
							url += "?" + key
									+ "="
									+ URLEncoder.encode((bundle.get(key)) == null ? ""
									: (bundle.get(key)), "UTF-8");
						} else {
							url += "&" + key
									+ "="
									+ URLEncoder.encode((bundle.get(key)) == null ? ""
									: (bundle.get(key)), "UTF-8");
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	private void processAnimal() {
		// Animates from 100 to 0 over one 30-second cycle; multiplying by 100 gives progress from
		// 10000 down to 0.
		valueAnimator = ValueAnimator.ofFloat(100, 0);
		valueAnimator.setDuration(REQUEST_DURATION * 1000);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float time = (float) animation.getAnimatedValue();
				int progress = (int) (time * 100);
				// Switches to drawable type 1 for the last 30 percent of the cycle, which is about
				// the final 9 seconds, and uses type 0 before that.
				if (progress <= 3000) {
					setProgressDrawable(1);
				} else {
					setProgressDrawable(0);
				}
				setProgressByManager(progress);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		valueAnimator.start();
	}

	/**
	 * Each fetch sends a fresh random userId and userToken. The request is skipped and loading is
	 * hidden if the account, token, name or package is empty; uuid and the H5QrHelper values are
	 * not checked.
	 */
	private void getQr() {
		String userId = UUID.randomUUID().toString();
		String userToken = UUID.randomUUID().toString();
		LOG.i("sjy", "hmUserId = " + userId);
		LOG.i("sjy", "hmUserToken = " + userToken);
		String xyAccount = InitInfo.getXyCloudUsername(mContext);
		String accessToken = "";
		String userName = "";
		Launcher launcher = Launcher.getInstance();
		if (launcher != null) {
			InitInfo initInfo = launcher.getInitInfo();
			if (initInfo != null) {
				accessToken = initInfo.getAccessToken();
				userName = initInfo.getUserName();
			}
		}
		String pkgName = DatConfigManager.getInstance().getPkgName();
		String uuid = PreferenceUitl.getInstance(Launcher.activity).getString("androidId", "");
		Map<String, String> params = new HashMap<>();
		params.put("xyAccount", xyAccount);
		params.put("accessToken", accessToken);
		params.put("userName", userName);
		params.put("appId", String.valueOf(Launcher.mAppId));
		params.put("mBid", H5QrHelper.mBid);
		params.put("accessKey", H5QrHelper.accessKey);
		params.put("mChannelId", H5QrHelper.mChannelID);
		params.put("userId", userId);
		params.put("uuid", uuid);
		params.put("userToken", userToken);
		params.put("mExtraID", "TV");
		params.put("pkgName", pkgName);
		if (TextUtils.isEmpty(xyAccount) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(pkgName)) {
			// only the keys are logged, the values hold credentials
			LOG.i(TAG, "有为空的参数：" + params.keySet());
			hideLoading();
			return;
		}
		Api.appQrCodeInfo(params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				LOG.i(TAG, "onError:" + e.getMessage());
				hideLoading();
			}

			@Override
			public void onResponse(String s, int i) {
				LOG.i(TAG, "qrResult:" + s);
				QrResult qrResult = GsonUtil.parseJsonToBean(s, QrResult.class);
				// Only a parsed response with data replaces originalUrl; otherwise the previous
				// code stays on screen, and hideLoading runs on every path.
				if (qrResult != null) {
					QrResult.DataEntity entity = qrResult.getData();
					if (entity != null) {
						String qr = entity.getQrCodeUrl();
						originalUrl = qr;
						showQrCodePic();
					}
				}
				hideLoading();
			}
		});
	}

	/**
	 * Implemented by screens that display the code; every callback is broadcast to all registered
	 * listeners by the helper methods below.
	 */
	public interface QrViewManagerListener {
		void showQrCodePic(String url, String eventId);

		void showProgress();

		void showLoading();

		void hideProgress();

		void hideLoading();

		void setProgressByManager(int progress);

		void setProgressDrawable(int type);
	}

	/**
	 * Sends the current URL and event id together; listeners are expected to combine them, for
	 * example with makeQrUrl.
	 */
	private void showQrCodePic() {
		for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
			qrViewManagerListener.showQrCodePic(originalUrl, mEventId);
		}
	}

	private boolean isStop() {
		return qrViewManagerListeners.size() == 0;
	}

	/**
	 * Ignores duplicates so that the size check in start counts distinct listeners.
	 */
	private void register(QrViewManagerListener qrViewManagerListener) {
		if (!qrViewManagerListeners.contains(qrViewManagerListener))
			this.qrViewManagerListeners.add(qrViewManagerListener);
	}

	private void unregister(QrViewManagerListener qrViewManagerListener) {
		this.qrViewManagerListeners.remove(qrViewManagerListener);
	}

	private void setProgressDrawable(int type) {
		for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
			qrViewManagerListener.setProgressDrawable(type);
		}
	}

	private void setProgressByManager(int progress) {
		for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
			qrViewManagerListener.setProgressByManager(progress);
		}
	}

	private void showProgress() {
		for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
			qrViewManagerListener.showProgress();
		}
	}

	private void hideProgress() {
		for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
			qrViewManagerListener.hideProgress();
		}
	}

	private void showLoading() {
		for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
			qrViewManagerListener.showLoading();
		}
	}

	private void hideLoading() {
		for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
			qrViewManagerListener.hideLoading();
		}
	}
	/**
	 * Delegates to the static rule on Guide2PhoneRuleBean and does not read the instance held
	 * here.
	 */
	public boolean canShowQr() {
		return Guide2PhoneRuleBean.canShowQr();
	}
	/**
	 * Returns false when Launcher has no UserLogin yet, which sends startQr into its fallback
	 * branch.
	 */
	private boolean isLoginComplete() {
		boolean loginResult = false;
		UserLogin userLogin = Launcher.getInstance().getUserLogin();
		if (userLogin != null) {
			loginResult = userLogin.isLoginComplete();
		}
		return loginResult;
	}
}
