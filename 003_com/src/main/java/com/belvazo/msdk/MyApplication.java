/*
 * Game Application that hands attachBaseContext, onCreate and onConfigurationChanged on to a
 * YTSStreamApplication proxy, each after the superclass call. onCreate then gives the YTSSDK
 * singleton the CP main activity name read from manifest meta-data.
 */
package com.belvazo.msdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.lordalia.YTSStreamApplication;
import com.lordalia.ysdk.api.YTSSDK;

/**
 * 游戏 Application
 */
public class MyApplication extends SQApplication {
	/**
	 * Set in onCreate, so it stays null until then.
	 */
	public static MyApplication app;
	YTSStreamApplication proxyApplication;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The proxy is built here, so later callbacks rely on this running before them.
		proxyApplication = new YTSStreamApplication(this);
		proxyApplication.attachBaseContext(base);
	}


    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        proxyApplication.onCreate();
		YTSSDK.getInstance().setCPMainActivity(getMetaDataCPMainActivity());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		proxyApplication.onConfigurationChanged(newConfig);
	}

	public String getMetaDataCPMainActivity() {
		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString gives null when the key is absent.
			return applicationInfo.metaData.getString(Consts.META_DATA_CPMainActivity);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup throws.
		return "";
	}
}
