/*
 * Checks that on the "haixinph" channel a login by an uncertified account is reported to the
 * real-name endpoint and not blocked. The test sets the channel meta-data and logs in. It then
 * polls the stub server's recorded requests for the certification call and its parameters. After
 * letting the UI settle, it checks three things: no addiction dialog opened, the helper's
 * certified flag is on, and the stub server still holds the account as uncertified.
 */
package com.lordalia.stvgamesdk.plugin.addication;


import com.lordalia.stvgamesdk.plugin.business.StvPayEventTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.GameServer;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AgeReportTest {

    /** On the "haixinph" channel an uncertified login is not stopped: the age is reported instead. */
    @Test
    public void theHaixinphChannelReportsTheAgeInsteadOfStopping() throws Exception {
        // Set before logIn, so the channel is already in place when the host starts and the login
        // is handled.
        Device.meta("STV_CHANNEL", "haixinph");
        // the channel's own login hands its result to the plugin
        StvPayEventTest.logIn("xy18002");

        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                for (GameServer.Request request : GameServer.requests()) {
                    // Only the first matching request is judged; if its parameters differ, the
                    // condition returns false for this poll and waitFor tries again.
                    if (request.path.endsWith("certification/realNameAuth")) {
                        return "***".equals(request.param("name")) && "0".equals(request.param("idcard"))
                                && "haixinph".equals(request.param("channel"));
                    }
                }
                return false;
            }
        }));
        // Settling gives any dialog the report's answer would open time to appear, so the null
        // check below is meaningful.
        Device.settle();
        assertNull(Device.dialog(AddictionDialog.class));
        assertTrue(CertificationHelper.getInstance().getRealNameAuthentication());
        // The local flag is on even though the stub server never recorded a certification for this
        // account.
        assertFalse(RealNameRoutes.isCertified("xy18002"));
    }
}
