/**
 * Stand-in for the QQ Connect sign-in SDK (not the real SDK): the callback interface the plugin implements.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
