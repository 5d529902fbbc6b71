/*
 * Handles login, logout and role reporting for the channel SDK and relays each outcome to the
 * matching QuickSDK notifier. login passes a successful channel result to loginSuccessed. That
 * method stores a UserInfo and hands it to Connect together with the login notifier.
 * logoutSuccessed, reached from the logout listener registered in SdkAdapter.init, clears the
 * stored user. The enterGame flag links login to role reporting: a successful login makes the next
 * non-create role report count as entering the game.
 */
package com.quicksdk.apiadapter.game007;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.galnolix.lib.SDK007Manager;
import com.galnolix.lib.cp.UserResult;
import com.galnolix.lib.listener.OnLoginListener;

import java.util.HashMap;

public class UserAdapter implements IUserAdapter {

    /**
     * Current user: set by loginSuccessed and switchAccountSuccessed, cleared by logoutSuccessed,
     * and null before any login.
     */
    private UserInfo userInfo = null;
    private String tag = ActivityAdapter.tag;
    /**
     * Set by loginSuccessed and cleared by the first non-create setGameRoleInfo call after it.
     */
    private boolean enterGame = false;

    @Override
    public void login(final Activity activity) {
        Log.d(tag, "login");
        try {
            SDK007Manager.getInstance().login(new OnLoginListener() {
                @Override
                public void onFinish(UserResult result) {
                    // Code 1 is success, carrying the channel user id, the auth token and an empty
                    // user name. Code -1 passes the channel message as is. Any other code prefixes
                    // the message with "default error : ".
                    switch (result.getResultCode()) {
                        case 1:
                            String uid = result.getUserId();
                            String token = result.getAuth();  //授权登录认证信息
                            loginSuccessed(activity, uid, "", token);
                            break;
                        case -1:
                            loginFailed(result.getResultMsg());
                            break;
                        default:
                            loginFailed("default error : " + result.getResultMsg());
                    }
                }
            });
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.LOGIN);
            loginFailed(ex);
        }
    }


    @Override
    public void logout(Activity activity) {
        Log.d(tag, "logout");
        // Only starts the logout; its outcome arrives through the OnLogoutListener set in
        // SdkAdapter.init. Only an exception thrown here is reported from this method.
        try {
            SDK007Manager.getInstance().logout();
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.LOGOUT);
            logoutFailed(ex);
        }
    }

    @Override
    public void setGameRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.d(tag, "setGameRoleInfo");

        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

        // Role action codes are 1 on creation, 2 for the first report after a login and 3
        // otherwise. Example: after a login, setGameRoleInfo(false) sends 2 and clears enterGame,
        // and the next call sends 3. A create report sends 1 and leaves enterGame set, so the
        // following non-create report still sends 2.
        String roleAction = "3";
        if (isCreate) {  //创建角色
            roleAction = "1";
        } else if (enterGame) {  //进入游戏
            enterGame = false;
            roleAction = "2";
        }

        HashMap<String, String> cpInfo = new HashMap<>();
        cpInfo.put("server_id", gameRoleInfo.getServerID()); //角色所在的服务器ID
        cpInfo.put("server_name", gameRoleInfo.getServerName()); //角色所在服务器的名字
        cpInfo.put("role_id", gameRoleInfo.getGameRoleID()); //角色ID
        cpInfo.put("role_name", gameRoleInfo.getGameRoleName()); //角色名字
        cpInfo.put("role_level", gameRoleInfo.getGameRoleLevel()); //角色等级
        // Always sent as 0; no combat value is read from gameRoleInfo here.
        cpInfo.put("combat_number", "0");
        cpInfo.put("role_action", roleAction);
        SDK007Manager.getInstance().setRoleInfo(cpInfo);
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }


    public void loginSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(tag, "login successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // This method does not call the login notifier itself; Connect.login receives it along
        // with the new user info.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());

        //下次上报角色信息时视为进入游戏
        enterGame = true;
    }

    /**
     * Logs the stack trace, then forwards ex.getMessage(), which may be null, as the failure text.
     */
    public void loginFailed(Throwable ex) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void loginFailed(String content) {
        Log.e(tag, "login failed content：" + content);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // Null becomes an empty string, so the notifier is never given null here. Without a
            // notifier the text is only logged.
            if (content == null) {
                content = "";
            }
            QuickSDK.getInstance().getLoginNotifier().onFailed(content, "");
        }
    }

    public void loginCanceled() {
        Log.d(tag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * Same flow as loginSuccessed, except the result goes to the switch-account notifier and
     * enterGame is left unchanged.
     */
    public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(tag, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    public void switchAccountFailed(String  content) {
        Log.e(tag, "switchAccount failed content：" + content);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            if (content == null) {
                content = "";
            }
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content, "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(tag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void logoutSuccessed() {
        Log.d(tag, "logout successed");
        // The stored user is dropped before notifying, so getUserInfo returns null from then on.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void logoutFailed(Throwable ex) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(ex.getMessage(), "");
        }
    }


    public void logoutFailed(String content) {
        Log.e(tag, "logout failed content：" + content);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            if (content == null) {
                content = "";
            }
            QuickSDK.getInstance().getLogoutNotifier().onFailed(content, "");
        }
    }


    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * Lazy holder: the instance is built once, on the first getInstance call.
     */
    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }

}
