/**
 * Stand-in for the QQ Connect sign-in SDK (not the real SDK): the activity that carries a sign-in
 * to QQ and back. The stand-in's sign-in answers directly, so nothing starts it.
 */
package com.tencent.connect.common;

import android.app.Activity;

public class AssistActivity extends Activity {
}
