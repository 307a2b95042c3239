package com.tencent.android.tpush;

/** Stand-in for the XG push SDK (not the real SDK): result of an operation such as registration. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
