/*
 * Drives NetworkUtils.getNetworkState through Robolectric's shadow ConnectivityManager, changing
 * the active and per-type network infos step by step. With no active network, the state is
 * NETWORN_NONE and hasNetwork is false. A connected ethernet entry wins over a connected wifi
 * entry, and wifi comes next once ethernet is gone. With only mobile left, the mobile subtype
 * picks the generation.
 */
package com.lordalia.ysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilsTest {

    /**
     * Builds a NetworkInfo that reports itself connected and available for the given type and
     * subtype.
     */
    private static NetworkInfo connected(int type, int subType) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void ethernetWinsOverWifiAndMobileSubtypeGivesTheGeneration() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network is the case that must give NETWORN_NONE.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NetworkState.NETWORN_NONE, NetworkUtils.getNetworkState(context));
        assertFalse(NetworkUtils.hasNetwork(context));

        // Wifi stays the active info from here to the end, yet the asserted state follows the
        // per-type entries. After wifi's entry is cleared, the mobile entry decides the result
        // even though wifi is still active.
        NetworkInfo wifi = connected(ConnectivityManager.TYPE_WIFI, 0);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, connected(ConnectivityManager.TYPE_ETHERNET, 0));
        assertEquals(NetworkUtils.NetworkState.ETHERNET, NetworkUtils.getNetworkState(context));

        // With ethernet's entry set to null, wifi is the best connected type left.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, null);
        assertEquals(NetworkUtils.NetworkState.NETWORN_WIFI, NetworkUtils.getNetworkState(context));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // EDGE is a 2G mobile subtype, so the state must come out as TWO_G.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(NetworkUtils.NetworkState.TWO_G, NetworkUtils.getNetworkState(context));
    }
}
