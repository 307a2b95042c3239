/*
 * An empty WXBaseActivity subclass that differs from WXEntryActivity only in its class name.
 */
package com.xy51.qhjx.sy.wxapi;

import com.lordalia.ysdk.WXBaseActivity;

public class WXPayEntryActivity extends WXBaseActivity {
}
