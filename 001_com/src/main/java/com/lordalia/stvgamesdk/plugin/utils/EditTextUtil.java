/*
 * Puts the given text into a view only when it is an EditText; any other view is left untouched.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.view.View;
import android.widget.EditText;

/**
 * 跨端输入：把内容填入当前获得焦点的输入框
 */
public class EditTextUtil {

    /**
     * view 不是 EditText 时不做任何事；光标移到末尾
     */
    public static void setText(View view, String content) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(content);
            // The selection uses the length read after setText, so the cursor lands after the last
            // character of the new text.
            editText.setSelection(editText.getText().length());
        }
    }
}
