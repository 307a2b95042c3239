package com.torbemex.push;

import android.app.Activity;
import android.content.Intent;

import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.device.Device;
import stubs.engine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = Engine.class)
public class DPSPushTest {

    /**
     * The engine starts push with the app's config: its settings reach XG push, but it still holds
     * no access id, so the push service refuses the registration and the device gets no token.
     */
    @Test
    public void startupRegistersWithTheAppsPushConfig() throws Exception {
        Device.power();
        Activity activity = Device.start(new Intent().setClassName(Device.app(), Engine.GameActivity.class.getName()));
        DPSPush.startup(activity, new DPSPushAppConfig());
        assertEquals(DPSPushAppConfig.AccessKey, XGPushConfig.getAccessKey(activity));
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TPush")) {
            refused |= item.msg.startsWith("注册失败，错误码：-1");
        }
        assertTrue(refused);
        assertEquals("", DPSPush.getToken());
    }
}
