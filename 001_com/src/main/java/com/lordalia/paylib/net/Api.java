/*
 * Builds request URLs for the endpoints in ApiConstant and runs each request as a new ApiTask
 * bound to the application context. The pay-config, pre-order and order-query calls send their
 * parameters as a JSON POST body against a bare URL. The other calls put the parameters into the
 * URL query string through appendUrl and send no body, some as GET and the rest as POST. Results
 * reach the caller only through the TaskCallback once the task finishes.
 */
package com.lordalia.paylib.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的接口获取器
 * 
 */
public class Api implements IApi {

	private Context mContext;
	/**
	 * Process-wide singleton; destory only clears this reference, so the next getInstance call
	 * builds a fresh instance.
	 */
	private static Api mHttpHelper;

	private Api(Context c) {
		// Keeps the application context rather than the one passed in, so an Activity handed to
		// getInstance is not held by the singleton.
		mContext = c.getApplicationContext();
	}

	public static synchronized Api getInstance(Context c) {
		if(mHttpHelper == null) {
			mHttpHelper = new Api(c);
		}
		return mHttpHelper;
	}

	public void destory() {
		mHttpHelper = null;
	}

	@Override
	public void getPayConfigs(Map<String, String> params, TaskCallback<String> callback) {
		// A null map becomes empty so that ApiTask still sends a JSON body, here the text {}.
		if(params == null) {
			params = new HashMap<String, String>();
		}
		String url = appendUrl(ApiConstant.URL_GET_PAY_CONFIGS, null);
		new ApiTask(mContext, url, callback, params).execute();
	}

	@Override
	public void createPreOrder(Map<String, String> params, TaskCallback<String> callback) {
		if(params == null) {
			params = new HashMap<String, String>();
		}
		String url = appendUrl(ApiConstant.URL_CREATE_PRE_ORDER, null);
		new ApiTask(mContext, url, callback, params).execute();
	}

	@Override
	public void queryOrderResult(Map<String, String> params, TaskCallback<String> callback) {
		if(params == null) {
			params = new HashMap<String, String>();
		}
		String url = appendUrl(ApiConstant.URL_QUERY_ORDER_RESULT, null);
		new ApiTask(mContext, url, callback, params).execute();
	}

	/**
	 * 电视乐视登录
	 * @param params
	 * @param callback
	 */
	@Override
	public void leshiAuthTv(Map<String, String> params, TaskCallback<String> callback) {
		String url = appendUrl(ApiConstant.LESHI_LOGIN_AUTH_TV, params==null?new HashMap<String,String>():params);
		new ApiTask(mContext, url, callback, null, "GET").execute();
	}

	@Override
	public void leshiAuthPhone(Map<String, String> params, TaskCallback<String> callback) {
		String url = appendUrl(ApiConstant.LESHI_LOGIN_AUTH_PHONE, params==null?new HashMap<String,String>():params);
		new ApiTask(mContext, url, callback, null, "GET").execute();
	}

	/**
	 * Appends each pair as key=value with the value URL-encoded in UTF-8, using ? before the first
	 * pair when the URL has none and & after that, in the map's iteration order; for example url
	 * plus {a: "x y"} gives url?a=x+y. A null map returns the URL unchanged.
	 */
	private String appendUrl(String url, Map<String, String> params) {
		if(params == null) {
			return url;
		}
		try {
			for(String key : params.keySet()) {
				if(!url.contains("?")) {
					url += ("?" + key + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
				} else {
					url += ("&" + key + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the loop stops and the URL is returned with only the pairs
			// appended so far.
			e.printStackTrace();
		}

		return url;
	}

	@Override
	public void xmwGetPrepayOrder(Map<String, String> params,
			TaskCallback<String> callback) {
		String url = appendUrl(ApiConstant.XMW_PREPAY_ORDER_URL, params==null?new HashMap<String,String>():params);
		new ApiTask(mContext, url, callback, null).execute();
	}

	@Override
	public void xmwGetToken(Map<String, String> params, TaskCallback<String> callback) {
		String url = appendUrl(ApiConstant.XMW_GET_LOGIN_TOKEN, params==null?new HashMap<String,String>():params);
		new ApiTask(mContext, url, callback, null).execute();
	}

	@Override
	public void xmwGetUserInfo(Map<String, String> params,
			TaskCallback<String> callback) {
		String url = appendUrl(ApiConstant.XMW_GET_USERINFO, params==null?new HashMap<String,String>():params);
		new ApiTask(mContext, url, callback, null, "GET").execute();
	}

	@Override
	public void postOrderInfo(Map<String, String> params,
			TaskCallback<String> callback) {
		if(params == null) {
			params = new HashMap<String, String>();
		}
		// The parameters travel in the query string here; ApiTask gets a null map, so this POST
		// carries no body.
		String url = appendUrl(ApiConstant.BACKUP_ORDER_CODE, params);
		new ApiTask(mContext, url, callback, null).execute();
	}


}
