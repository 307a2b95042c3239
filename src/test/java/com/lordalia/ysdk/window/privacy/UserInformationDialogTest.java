/*
 * Simulates a first start of the host app: consent is stored as not given, and a registered
 * account's token is saved. The test then walks the consent dialog. The second link opens the
 * privacy policy page, refusing brings up a quit prompt that cancel closes, and agreeing stores
 * consent. The account dialog may appear only after that.
 */
package com.lordalia.ysdk.window.privacy;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.ysdk.window.YTSTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.Device;
import stubs.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserInformationDialogTest {

    /**
     * At the first start the host asks for consent before anything else: the privacy link opens
     * the policy page, refusing asks whether to quit (cancel goes back), agreeing is kept and the
     * start goes on to the login.
     */
    @Test
    public void firstStartAsksForConsentBeforeTheLogin() throws Exception {
        Device.power();
        // Stores consent as not given, so the start must stop at the consent dialog.
        UserInformationDialog.saveUserInformation(Device.app(), false);
        Accounts.register("player26", "secret26");
        // A saved token for a registered account gives the start a login to go on to. The
        // SwitchAccountDialog that shows after agreeing proves the start continued.
        InitInfo.saveUserTk(Device.app(), Accounts.issueToken("player26"));
        Device.start(Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName()));

        UserInformationDialog consent = Device.waitForDialog(UserInformationDialog.class);
        assertNotNull(consent);
        TextView content = (TextView) Device.find(com.xy51.yts.stream.R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The content text carries clickable spans, and index 1 must be the privacy link.
        // Reordering the links in the text breaks this lookup.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(content);
        UserPrivacyDialog policy = Device.waitForDialog(UserPrivacyDialog.class);
        // Pending work is settled before the dialog's title and the WebView's last loaded URL are
        // read.
        Device.settle();
        assertEquals("隐私政策", ((TextView) policy.findViewById(com.xy51.yts.stream.R.id.tv_title)).getText().toString());
        WebView page = (WebView) policy.findViewById(com.xy51.yts.stream.R.id.wb_agreement);
        // Only the start of the URL is fixed. Whatever follows a= is not checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://www.gamesite.example/h5/realN/agress.html?s=1&a="));
        // Dismissing the policy page returns to the consent dialog, which still offers 拒绝 and 同意.
        policy.dismiss();

        Device.tap("拒绝");
        YTSTipsDialog quit = Device.waitForDialog(YTSTipsDialog.class);
        assertNotNull(Device.find("确定要退出游戏吗？"));
        Device.tap("取消");
        Device.settle();
        // Cancelling must close only the quit prompt. The start stays at consent, so no account
        // dialog may show yet.
        assertFalse(quit.isShowing());
        assertNull(Device.dialog(SwitchAccountDialog.class));

        Device.tap("同意");
        assertTrue(UserInformationDialog.informationAgree(Device.app()));
        assertNotNull(Device.waitForDialog(SwitchAccountDialog.class));
        // Agreeing must also close the consent dialog by the time the account dialog shows.
        assertFalse(consent.isShowing());
    }
}
