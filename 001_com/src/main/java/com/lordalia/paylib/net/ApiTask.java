/*
 * Runs one HTTP request off the main thread and reports the outcome through a TaskCallback.
 * onPreExecute fetches the header map from ApiContext on the calling thread. doInBackground then
 * sends a GET, or a POST with the parameters as a JSON body, and returns a one-entry map from a
 * result code to the response text. onPostExecute turns that entry into onSuccess, onFail or
 * onError, and each instance can be executed only once.
 */
package com.lordalia.paylib.net;

import android.content.Context;
import android.os.AsyncTask;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步处理网络访问请求
 *
 */
public class ApiTask extends AsyncTask<String, Void, Map<Integer, String>> {
    private static final String TAG = "ApiTask";

    private Context mContext;
    private String mUrl;
    private TaskCallback<String> mCallback;
    private Map<String, String> mParams;
    private String mContent;
    private String mPostOrGet;

    /**
     * Assigned in onPreExecute; doInBackground iterates it, so it must be set before the
     * background step runs.
     */
    private Map<String, String> headers;
    private MyHttpClient myHttpClient;

    public ApiTask(Context c, String url, TaskCallback<String> callback, Map<String, String> params) {
        this(c, url, callback, params, "POST");
    }

    public ApiTask(Context c, String url, TaskCallback<String> callback, Map<String, String> params, String postOrGet) {
        this.mContext = c;
        this.mUrl = url;
        this.mCallback = callback;
        this.mParams = params;

        myHttpClient = MyHttpClient.newInstance(mContext);

        mPostOrGet = postOrGet;
    }

    @Override
    protected void onPreExecute() {
        headers = ApiContext.getInstance(mContext).getHeaders();
        super.onPreExecute();
    }

    @Override
    protected Map<Integer, String> doInBackground(String... arg0) {
        // Always ends with exactly one entry: 200 with the body on success; otherwise a null value
        // under 1003 for a non-200 status or a protocol error, 1002 for other I/O errors, or 1001
        // for any other exception.
        Map<Integer, String> map = new HashMap<Integer, String>(1);
        try {
            HttpUriRequest httpUriRequest = null;
            // Any method string other than POST, compared ignoring case, produces a GET that
            // ignores mParams.
            if (mPostOrGet.equalsIgnoreCase("POST")) {
                httpUriRequest = new HttpPost(mUrl);
                if (this.mParams != null) {
                    // Each entry becomes a JSON string property. With a null map no entity is set,
                    // so the POST goes out with an empty body.
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry<String, String> entry : mParams.entrySet()) {
                        jsonObject.accumulate(entry.getKey(), entry.getValue());
                    }
                    String jsonStr = jsonObject.toString();
                    // getBytes uses the platform default charset for both the stream and the
                    // declared length, so the two always agree.
                    ByteArrayInputStream stream = new ByteArrayInputStream(jsonStr.getBytes());
                    InputStreamEntity param = new InputStreamEntity(stream, jsonStr.getBytes().length);
                    ((HttpPost) httpUriRequest).setEntity(param);
                }
            } else {
                httpUriRequest = new HttpGet(mUrl);
            }

            for (String k : headers.keySet()) {
                httpUriRequest.setHeader(k, headers.get(k));
            }
            HttpResponse httpResponse = myHttpClient.execute(httpUriRequest);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                mContent = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                httpResponse.getEntity().consumeContent();
                // Every body except the pre-order response is URL-decoded as UTF-8; for example
                // a%20b or a+b both become "a b".
                if (!mUrl.equals(ApiConstant.URL_CREATE_PRE_ORDER)) {
                    mContent = URLDecoder.decode(mContent, "UTF-8");
                }
                map.put(HttpStatus.SC_OK, mContent);
            } else {
                map.put(1003, null);
            }
        } catch (ClientProtocolException e1) {
            if (LOG.DEBUG) {
                e1.printStackTrace();
                LOG.e(TAG, "doInBackground e1 = " + e1.toString());
            }
            map.put(1003, null);
        } catch (IOException e2) {
            if (LOG.DEBUG) {
                e2.printStackTrace();
                LOG.e(TAG, "doInBackground e2 = " + e2.toString());
            }
            map.put(1002, null);
        } catch (Exception e3) {
            if (LOG.DEBUG) {
                e3.printStackTrace();
                LOG.e(TAG, "doInBackground e3 = " + e3.toString());
            }
            map.put(1001, null);
        }
        return map;
    }

    @Override
    protected void onPostExecute(Map<Integer, String> result) {
        super.onPostExecute(result);
        if (this.mCallback == null) {
            throw new NullPointerException("TaskCallback is null");
        }
        if (result != null && result.size() == 1) {
            // The single key is the code chosen in doInBackground.
            int code = result.keySet().iterator().next();
            if (LOG.DEBUG) {
                LOG.zz("ApiTask.onPostExecute code=" + code, "i");
            }
            switch (code) {
                case HttpStatus.SC_OK:
                    String res = result.values().iterator().next();
                    JSONObject resultObj = null;
                    try {
                        resultObj = new JSONObject(res);
                        // startsWith is used because Api appends query strings to these three XMW
                        // URLs. For those URLs any parsed JSON goes to onSuccess, re-serialized by
                        // JSONObject; all other URLs fall through to the status check below.
                        if (!mUrl.startsWith(ApiConstant.XMW_GET_LOGIN_TOKEN)
                                && !mUrl.startsWith(ApiConstant.XMW_GET_USERINFO)
                                && !mUrl.startsWith(ApiConstant.XMW_PREPAY_ORDER_URL)) {
                        }else{
                            mCallback.onSuccess(resultObj.toString());
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mCallback.onSuccess(res);
                        break;
                    }
                    if (resultObj == null) {
                        mCallback.onFail("resultObj == null");
                        break;
                    }
                    String status = resultObj.optString("status");
                    String flag = resultObj.optString("flag");
                    // The response counts as a success when status is "0" or "1" or flag is
                    // "success"; for example {"status":"2","msg":"limit"} calls onFail("limit").
                    // optString returns an empty string for a missing key.
                    if (status.equals("0") || status.equals("1") || (flag != null && flag.equals("success"))) {
                        mCallback.onSuccess(res);
                    } else {
                        String failMsg = resultObj.optString("msg");
                        mCallback.onFail(failMsg);
                    }
                    break;
                default:
                    // The failure codes from doInBackground (1001, 1002, 1003) are passed to
                    // onError unchanged.
                    mCallback.onError(code);
            }
        } else {
            if (LOG.DEBUG) {
                LOG.e(TAG, "onPostExecute map error");
            }
            // 1005 reports a result map that is null or does not hold exactly one entry.
            mCallback.onError(1005);
        }
    }
}
