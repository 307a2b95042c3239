package stubs.channel;

import android.app.Activity;

/**
 * Stand-in for a TV channel's own account SDK (the store's sign-in, which XYSDK wraps on a channel
 * build; not the real SDK, which this machine lacks). A login opens the channel's sign-in and waits:
 * nobody is signed in until a test's own call to {@link #signIn} plays the user signing in there.
 */
public final class ChannelAccountSdk {

    /** What the channel reports about a sign-in. */
    public interface LoginListener {
        void onSignedIn(String userId, int age);

        void onFailed(String message);
    }

    private static LoginListener pending;

    private ChannelAccountSdk() {
    }

    /** Opens the channel's sign-in for the activity; the result goes to the listener. */
    public static void login(Activity activity, LoginListener listener) {
        if (activity == null) {
            listener.onFailed("渠道未初始化");
            return;
        }
        pending = listener;
    }

    /** Plays the user signing in on the open sign-in as the channel user; false when none is open. */
    public static boolean signIn(String userId, int age) {
        LoginListener listener = pending;
        pending = null;
        if (listener == null) {
            return false;
        }
        listener.onSignedIn(userId, age);
        return true;
    }
}
