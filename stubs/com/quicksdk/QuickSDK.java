/*
 * Stand-in for QuickSDK's QuickSDK singleton (the host that loads the channel adapter): only the
 * notifiers the adapter reports to. The game (here the tests and the start) sets them.
 */
package com.quicksdk;

import com.quicksdk.entity.UserInfo;

public class QuickSDK {
    /** What init, logout and exit report. */
    public interface Notifier {
        void onSuccess();

        void onFailed(String message, String trace);
    }

    /** What login and switch account report. */
    public interface LoginNotifier {
        void onSuccess(UserInfo userInfo);

        void onCancel();

        void onFailed(String message, String trace);
    }

    public interface PayNotifier {
        void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

        void onCancel(String cpOrderID);

        void onFailed(String cpOrderID, String message, String trace);
    }

    private static final QuickSDK INSTANCE = new QuickSDK();

    private Notifier initNotifier;
    private LoginNotifier loginNotifier;
    private Notifier logoutNotifier;
    private PayNotifier payNotifier;
    private Notifier exitNotifier;
    private LoginNotifier switchAccountNotifier;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    public Notifier getInitNotifier() {
        return initNotifier;
    }

    public QuickSDK setInitNotifier(Notifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Notifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public QuickSDK setLogoutNotifier(Notifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Notifier getExitNotifier() {
        return exitNotifier;
    }

    public QuickSDK setExitNotifier(Notifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public LoginNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public QuickSDK setSwitchAccountNotifier(LoginNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }
}
