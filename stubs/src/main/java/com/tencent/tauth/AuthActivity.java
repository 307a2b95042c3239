/**
 * Stand-in for the QQ Connect sign-in SDK (not the real SDK): the activity that receives QQ's
 * sign-in answer. The stand-in's sign-in answers directly, so nothing starts it.
 */
package com.tencent.tauth;

import android.app.Activity;

public class AuthActivity extends Activity {
}
