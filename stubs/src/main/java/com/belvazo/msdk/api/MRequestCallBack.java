package com.belvazo.msdk.api;

/** Stand-in for the publisher SDK (MSDK) (not the real SDK): result of a backend request. */
public interface MRequestCallBack {
    void onRequestSuccess(String result);

    void onRequestError(String error);
}
