package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

/**
 * Holds the listener of the login window that is open, so the login pages and dialogs can tell
 * it when a login ends (true) or is given up (false).
 */
public class LoginStatusManager {
    private static final LoginStatusManager instance = new LoginStatusManager();
    private LoginStatus loginStatus;

    public interface LoginStatus {
        void onComplete(boolean success);
    }

    private LoginStatusManager() {
    }

    public static LoginStatusManager getInstance() {
        return instance;
    }

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    /**
     * Set by the login window when it opens, and back to null when it closes.
     */
    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }
}
