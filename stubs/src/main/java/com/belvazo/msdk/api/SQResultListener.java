package com.belvazo.msdk.api;

import android.os.Bundle;

/** Stand-in for the publisher SDK (MSDK) (not the real SDK): result of an SDK call. */
public interface SQResultListener {
    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
