/*
 * Checks that analytics start only after the user accepts the agreement dialog, and that they use
 * app keys saved by an earlier start. The test powers the device, marks the agreement as not
 * accepted, and seeds the Umeng key and TalkingData id in preferences. It then starts the app's
 * launch intent. UMConfigure's static fields record what its init received, so they show whether
 * analytics started and with which key.
 */
package com.lordalia.ysdk.business;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SdkHelperInitTest {

    /**
     * Analytics start with the app keys an earlier start saved, and only once the user agreed to
     * the user agreement and privacy policy.
     */
    @Test
    public void analyticsStartOnceTheUserAgreed() throws Exception {
        Device.power();
        // Passing false stores the agreement as not accepted, so this start must show
        // UserInformationDialog.
        UserInformationDialog.saveUserInformation(Device.app(), false);
        PreferenceUitl.getInstance(Device.app()).saveString("UmengAppKey", "um-app-25");
        PreferenceUitl.getInstance(Device.app()).saveString("TalkingdataAppId", "td-app-25");
        Device.start(Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName()));

        Device.waitForDialog(UserInformationDialog.class);
        // While the dialog is up, the saved key has not yet reached UMConfigure.
        assertNotEquals("um-app-25", UMConfigure.sAppkey);
        Device.tap("同意");
        // Tapping 同意 starts analytics with the saved key and with the SDK's channel.
        assertEquals("um-app-25", UMConfigure.sAppkey);
        assertEquals(ChannelUtils.getXiaoYSDKChannel(Device.app()), UMConfigure.sChannel);
        // analytics start whole: no toast tells of a missing analytics package
        Device.settle(Duration.ofSeconds(3));
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }
}
