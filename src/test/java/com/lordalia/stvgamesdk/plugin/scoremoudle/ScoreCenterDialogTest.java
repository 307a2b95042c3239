/*
 * Goes from the user centre of account score20 to the daily-task score centre, signs in for the
 * day and opens the exchange window. Each state is passed to Device.show under a name. The sign-in
 * is checked in two ways: the button text turns to 已签到, and a toast reports ten points added.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialogTest;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ScoreCenterDialogTest {

    @Test
    public void pointsRowSignsInAndOpensTheExchange() throws Exception {
        UserCenterDialogTest.openUserCentre("score20");
        Device.tap("每日任务");
        ScoreCenterDialog scoreCentre = Device.waitForDialog(ScoreCenterDialog.class);
        assertNotNull(scoreCentre);
        Device.tap(Device.waitForText("签到"));
        assertNotNull(Device.waitForText("已签到"));
        assertEquals("签到成功,积分+10", ShadowToast.getTextOfLatestToast());
        Device.show("score-centre");

        // The exchange button is looked up by id within the score centre dialog and tapped as a
        // view, not found by its text.
        Device.tap(scoreCentre.findViewById(R.id.btu_score_exchange));
        assertNotNull(Device.waitForDialog(ExchangeWindow.class));
        Device.show("exchange");
    }
}
