/*
 * Bridges QuickSDK's init and exit requests to SDK007Manager and turns its callbacks into QuickSDK
 * notifier calls. init registers an init listener and a logout listener. The logout listener
 * forwards results to UserAdapter, so logout outcomes arrive only once init has run. Each success
 * and failure helper looks up the current QuickSDK notifier and skips the call when none is set.
 */
package com.quicksdk.apiadapter.game007;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.galnolix.lib.SDK007Manager;
import com.galnolix.lib.cp.LogoutResult;
import com.galnolix.lib.listener.OnExitListener;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.listener.OnLogoutListener;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    /**
     * The log tag is taken from ActivityAdapter.tag, as UserAdapter and Utiles also do.
     */
    private static String TAG = ActivityAdapter.tag;
    /**
     * Starts as true and is read only by isShowExitDialog in this class.
     */
    private boolean channelHasExitDialog = true;

    @Override
    public void init(final Activity activity) {
        Log.d(TAG, "init");
        // An exception from initSDK or from registering the logout listener is reported under
        // ExNode.INIT and becomes an init failure through the Throwable overload. If initSDK
        // throws, the logout listener is never registered.
        try {
            SDK007Manager.getInstance().initSDK(activity, new OnInitListener() {
                        @Override
                        public void onSuccess() {
                            initSuccessed();
                        }

                        @Override
                        public void onFail(String reason) {
                            initFailed(reason);
                        }
                    }
            );
            //退出登录回调
            SDK007Manager.getInstance().setOnLogoutListener(new OnLogoutListener() {
                @Override
                public void onLogoutResult(LogoutResult result) {
                    Log.d(TAG, "onLogoutResult: " + result.toString());
                    UserAdapter ua = UserAdapter.getInstance();
                    // Result code 1 counts as a successful logout, which clears the stored user in
                    // UserAdapter. Any other code is passed on as a failure with the channel's
                    // message.
                    if (result.getCode() == 1) {
                        ua.logoutSuccessed();
                    } else {
                        ua.logoutFailed(result.getResultMsg());
                    }
                }
            });
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.INIT);
            initFailed(ex);
        }

    }

    @Override
    public void exit(final Activity activity) {
        Log.d(TAG, "exit");
        try {
            SDK007Manager.getInstance().exit(new OnExitListener() {
                @Override
                public void onSuccess() {
                    exitSuccessed();
                }

                @Override
                public void onFail(String reason) {
                    exitFailed(reason);
                }
            });
        } catch (Exception ex) {
            // The exception is reported and logged, yet the flow still ends in exitSuccessed, so
            // the exit notifier hears success rather than failure.
            ExCollector.reportError(ex, ExNode.EXIT);
            Log.e(TAG, "ex " + ex.toString());
            exitSuccessed();
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    @Override
    public String getSdkSubVersion() {
        return "1";
    }

    @Override
    public String getChannelSdkVersion() {
        return "1.0.0";
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * The full stack trace is logged first, then ex.getMessage() is passed on. Unlike the String
     * overload, a null message is not replaced.
     */
    public void initFailed(Throwable ex) {
        Log.e(TAG, "init failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void initFailed(String content) {
        Log.e(TAG, "init failed:" + content);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // Null becomes an empty string only when a notifier exists; otherwise the text is just
            // logged.
            if (content == null) {
                content = "";
            }
            QuickSDK.getInstance().getInitNotifier().onFailed(content, "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable ex) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void exitFailed(String content) {
        Log.e(TAG, "exit failed :" + content);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            if (content == null) {
                content = "";
            }
            QuickSDK.getInstance().getExitNotifier().onFailed(content, "");
        }
    }

    /**
     * Prints the stack trace into an in-memory StringWriter so it lands in the log as one error
     * entry between begin and end markers.
     */
    public static void printThrowableInfo(Throwable ex) {
        Log.e(TAG, "====printThrowableInfo begin====");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        Log.e(TAG, sw.toString());
        Log.e(TAG, "====printThrowableInfo end====");
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * The JVM initializes this holder, and so creates the instance, on the first getInstance call.
     * Class initialization runs once, without explicit locking.
     */
    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

}
