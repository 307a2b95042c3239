/*
 * Copies text to the system clipboard as plain text with the label "text". Nothing happens when
 * the clipboard service is unavailable.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClickBoardUtil {

    public static void copy2ClickBoard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
