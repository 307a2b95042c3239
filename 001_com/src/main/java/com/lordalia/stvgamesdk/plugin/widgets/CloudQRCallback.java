package com.lordalia.stvgamesdk.plugin.widgets;

/**
 * Told by a QR code view when it has finished (its code has run out), so the window showing it
 * can close.
 */
public interface CloudQRCallback {
    void onFinish();
}
