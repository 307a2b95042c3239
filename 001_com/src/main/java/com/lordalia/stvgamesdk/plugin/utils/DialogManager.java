/*
 * A singleton registry of created dialogs, holding them weakly so that registering a dialog does
 * not keep it from being garbage-collected.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Dialog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录已创建的对话框（弱引用，对话框回收后自动移除）
 */
public class DialogManager {

    private static DialogManager instance;

    /**
     * A set backed by a WeakHashMap: an entry disappears once its dialog is otherwise unreachable,
     * and adding the same dialog twice keeps one entry.
     */
    private final Set<Dialog> dialogs = Collections.newSetFromMap(new WeakHashMap<Dialog, Boolean>());

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }
}
