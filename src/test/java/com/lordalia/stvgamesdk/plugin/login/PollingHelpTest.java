/*
 * Turns on remote input at the stub server, starts the host as a TV and opens the phone login,
 * whose QR layout must be visible. The QR bitmap is decoded with ZXing to get its URL, and the
 * event id after the fixed prefix is sent back as a phone's input. The focused phone field must
 * then fill with the typed number.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lordalia.stvgamesdk.plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.server.PhoneRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PollingHelpTest {

    /**
     * On a TV whose game has remote input on, the phone window shows a QR code; what a phone that
     * scanned it types arrives in the focused phone field.
     */
    @Test
    public void numberTypedOnThePhoneFillsThePhoneField() throws Exception {
        PhoneRoutes.openRemoteInput();
        Device.beTv();
        Device.startHost();
        Device.tap("手机号");
        LoginByPhoneDialog dialog = Device.waitForDialog(LoginByPhoneDialog.class);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_qr_layout).getVisibility());

        // The bitmap is read straight from the image view, so the drawable must already be a
        // BitmapDrawable at this point.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qr_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The event id is whatever follows this prefix: a URL made of the prefix plus e1 gives the
        // event id e1.
        String prefix = "http://qr-login.example/test/cEnd/?eventId=";
        assertTrue(url, url.startsWith(prefix));

        final EditText phone = (EditText) dialog.findViewById(R.id.et_phone_number);
        // Focus is taken first because the remote text goes to the focused field.
        phone.requestFocus();
        PhoneRoutes.remoteInput(url.substring(prefix.length()), "13812345678");
        assertTrue(Device.waitFor(new Device.Condition() {
            @Override
            public boolean met() {
                return phone.getText().toString().equals("13812345678");
            }
        }));
    }
}
