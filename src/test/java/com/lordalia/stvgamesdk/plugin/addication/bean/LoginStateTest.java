/*
 * Certifies an account that the stub server answers with login state 3 and waits for the server's
 * MINOR_LOGIN message. A single report, "1", is enough to stop the game. The dialog then offers
 * "退出游戏" and no "去认证", because the account is already real-named.
 */
package com.lordalia.stvgamesdk.plugin.addication.bean;

import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubs.device.Device;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A login-state answer of 3 (may not play now) stops the game at once with the server's message;
 * a real-named account is offered no certification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginStateTest {

    @Test
    public void aMinorWithNoTimeLeftIsStoppedAsSoonAsTheLoginIsReported() throws Exception {
        Device.startHost();
        AddictionDialogTest.login("xy18501");
        AddictionDialogTest.certify("孙小八", "110101201201010036");
        // Returns once the stub's message is on screen, so the checks below see the dialog that
        // holds it.
        Device.waitForText(RealNameRoutes.MINOR_LOGIN);

        // Only one report went out, so the stop came from the answer to the login report itself,
        // not from a later timer tick.
        assertEquals(Arrays.asList("1"), RealNameRoutes.reports("xy18501"));
        assertNotNull(Device.dialog(AddictionDialog.class));
        assertNotNull(Device.find("退出游戏"));
        assertNull(Device.find("去认证"));
    }
}
