package com.lordalia.stvgamesdk.plugin.windows;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.server.PluginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserCouponMallTest {

    /** Open for every channel and device: the game's switch for a feature (mainConfig). */
    public static final String OPEN = "{\"status\":\"open\",\"open\":true,\"allowChannels\":[\"all\"],"
            + "\"ignoreChannels\":[],\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"]}";

    /**
     * With coupons on, the user centre (the float menu button) lists "代金券"; the coupon mall
     * shows the game's coupon, and receiving it puts it among the user's own coupons.
     */
    @Test
    public void couponReceivedInTheMallFromTheUserCentreIsTheUsersOwn() throws Exception {
        PluginRoutes.setOnlineParam("mainConfig", "{\"coupon\":" + OPEN + ",\"floatBox\":" + OPEN + "}");
        StvPayEventTest.loggedInTv();
        UserCenterDialogTest.tapFloatButton();
        Device.tap("代金券");
        UserCouponMall mall = Device.waitForDialog(UserCouponMall.class);
        assertNotNull(mall);
        assertNotNull(Device.waitForText("1.00元  领取"));
        assertNull(Device.find("1.00元  2099-12-31到期"));

        Device.tap("满6元减1元");
        assertNotNull(Device.waitForText("1.00元  2099-12-31到期"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }
}
