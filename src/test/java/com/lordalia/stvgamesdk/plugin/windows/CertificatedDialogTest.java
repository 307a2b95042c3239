/*
 * Checks the real-name view of a certified account and its one-time correction, with the
 * certification placed directly in RealNameRoutes. The real-name row on the mine screen is tapped
 * twice. The first time shows the masked data and submits a correction through
 * CertificationModifyDialog. The second time shows the corrected masked data and checks that the
 * correction link has gone.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialogTest;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.RealNameRoutes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The mine screen's real-name entry for a certified account: CertificatedDialog shows the server's
 * masked name and id card (GET_USER_REAL_NAME_INFO) and "不是本人" opens CertificationModifyDialog,
 * which the server accepts once. Opened from the mine screen's real-name row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CertificatedDialogTest {

    @Test
    public void aCertifiedAccountSeesItsRealNameAndMayCorrectItOnce() throws Exception {
        RealNameRoutes.certify("xy18301", "赵六", "110101199003074514");
        UserMineDialog mine = UserMineDialogTest.openMine("xy18301");
        Device.tap(mine.findViewById(R.id.rl_authen));
        final CertificatedDialog certificated = Device.waitForDialog(CertificatedDialog.class);
        // The id number is masked to its first four and last four characters with ten asterisks
        // between, 18 characters in all.
        assertNotNull(Device.waitForText("1101**********4514"));
        assertNotNull(Device.find("赵*"));
        Device.tap("不是本人？修改");
        CertificationModifyDialog modify = Device.waitForDialog(CertificationModifyDialog.class);
        assertNotNull(Device.find("修改实名信息"));
        AddictionDialogTest.fill("赵六六", "110101198501011239");
        Device.tap("确定");
        // Only the closing of the certificated dialog is awaited; the modify dialog is then
        // expected to be closed already.
        Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return !certificated.isShowing();
            }
        });
        assertFalse(modify.isShowing());

        // The same mine screen is reused, so the dialog has to fetch the corrected data again
        // rather than keep what it showed before.
        Device.tap(mine.findViewById(R.id.rl_authen));
        assertNotNull(Device.waitForText("1101**********1239"));
        assertNotNull(Device.find("赵*六"));
        // The link is absent on the second opening, which shows that the correction is accepted
        // only once.
        assertNull(Device.find("不是本人？修改"));
    }
}
