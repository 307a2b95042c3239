package stubs.device;

import android.content.ComponentName;
import android.content.Intent;

import com.android.cloudapp.ICloudAppCommunication;
import com.android.cloudapp.ICloudAppListener;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the cloud phone's own message service ("CloudAppService" of com.android.cloudapp,
 * part of the cloud phone's system, not of this program): an app on the device binds to it, sends
 * data through it and registers the callback it delivers data to. The player's side is played by
 * a call (receive); what the app sent is kept (sent).
 */
public final class CloudPhoneService extends ICloudAppCommunication.Stub {

    private final List<String> sent = new ArrayList<>();
    private ICloudAppListener listener;

    /** Installs the service on the device: a bind to CloudAppService gets it. */
    public static CloudPhoneService install() {
        CloudPhoneService service = new CloudPhoneService();
        Intent intent = new Intent("CloudAppService").setPackage("com.android.cloudapp");
        shadowOf(Device.app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.cloudapp", "com.android.cloudapp.CloudAppService"), service);
        return service;
    }

    @Override
    public void setOnCloudAppRecvDataListener(ICloudAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendCloudAppData(byte[] bytes) {
        sent.add(new String(bytes));
    }

    /** The player's side sends the app a message; false when no app listens. */
    public boolean receive(String message) throws Exception {
        if (listener == null) {
            return false;
        }
        listener.onCloudAppRecvData(message.getBytes());
        return true;
    }

    /** What the app sent, in order. */
    public List<String> sent() {
        return sent;
    }
}
