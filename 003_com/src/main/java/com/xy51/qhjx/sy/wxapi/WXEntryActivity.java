/*
 * Adds nothing to WXBaseActivity; it inherits all its behavior and sits under this application's
 * wxapi package.
 */
package com.xy51.qhjx.sy.wxapi;

import com.lordalia.ysdk.WXBaseActivity;

public class WXEntryActivity extends WXBaseActivity {
}
