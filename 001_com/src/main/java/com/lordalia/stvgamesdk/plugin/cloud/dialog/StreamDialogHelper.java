/*
 * Keeps a lazily created singleton that owns one CloudStreamStopDialog. The dialog is built on the
 * first showDialog using Launcher.activity at that moment and reused afterwards. The isShowing
 * checks keep repeated show or close calls from showing or dismissing it twice.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import com.lordalia.stvgamesdk.plugin.Launcher;

public class StreamDialogHelper {
    private CloudStreamStopDialog cloudStreamStopDialog;

    public static StreamDialogHelper getInstance() {
        return StreamDialogHolder.mInstance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's
     * class-initialisation rules create the single instance lazily and only once.
     */
    public static class StreamDialogHolder {
        public static StreamDialogHelper mInstance = new StreamDialogHelper();
    }

    private StreamDialogHelper() {
    }

    public void showDialog() {
        if (cloudStreamStopDialog == null) {
            cloudStreamStopDialog = new CloudStreamStopDialog(Launcher.activity);
        }
        if (!cloudStreamStopDialog.isShowing()) {
            cloudStreamStopDialog.show();
        }
    }

    public void closeDialog() {
        if (cloudStreamStopDialog != null && cloudStreamStopDialog.isShowing()) {
            cloudStreamStopDialog.dismiss();
        }
    }

}
