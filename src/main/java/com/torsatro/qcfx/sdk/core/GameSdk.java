package com.torsatro.qcfx.sdk.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.config.AppConfig;
import com.torsatro.qcfx.sdk.config.GameConfig;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.ui.FloatingContentFragment;
import com.torsatro.qcfx.sdk.ui.agreement.PrivacyServicesFragment;
import com.torsatro.qcfx.sdk.ui.login.LoginFragment;
import com.torsatro.qcfx.sdk.ui.payment.PaymentFragment;
import com.torsatro.qcfx.sdk.util.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the game calls: init (after the privacy and service agreements), login, pay, role report,
 * logout, exit, the floating panel and the Activity's lifecycle. With no channel configured the
 * SDK's own login page and H5 pay run; else the configured Channel does the work and reports back
 * through its ChannelCallbackHandler. Every result goes to the game's GameSdkCallback.
 */
public class GameSdk {
    /** sdkPlatform with no channel. */
    public static final String OFFICIAL_PLATFORM = "official";
    private static final GameSdk INSTANCE = new GameSdk();

    public Context context;
    public Activity activity;
    public GameSdkCallback callback;
    public Channel channel;
    public ChannelCallbackHandler channelHandler;
    public AppConfig config;
    public GameConfig gameConfig;
    public String sdkPlatform;
    public LoginEntity loginEntity;
    public boolean loggedIn;
    public boolean initialized;
    /** A call the game made before init finished; run once init succeeds. */
    public Runnable pending;
    /** The SDK's pages (login, real-name, policy, pay), the top one last. */
    public final List<BaseDialogFragment> dialogs = new ArrayList<>();
    /** The floating layer: the agreement pages and the floating panel. */
    public final List<BaseDialogFragment> floating = new ArrayList<>();

    public static GameSdk getInstance() {
        return INSTANCE;
    }

    /** Records the init's outcome; on success a call that waited for it runs next on the main thread. */
    public static void markInitialized(GameSdk sdk, boolean initialized) {
        sdk.initialized = initialized;
        if (initialized && sdk.pending != null) {
            new Handler(Looper.getMainLooper()).post(new DeferredTask(sdk));
        }
    }

    /**
     * Reads the configs (the game's once) and creates the configured channel, then shows the agreement pages until
     * both are agreed; after that the channel's init runs, or with no channel the SDK is ready.
     */
    public void init(Activity activity, GameSdkCallback callback) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.callback = callback;
        initialized = false;
        pending = null;
        channel = null;
        PrefsStore.init(context);
        try {
            AppConfig.init(context);
            config = AppConfig.getInstance();
            if (gameConfig == null) {
                gameConfig = GameConfig.load(context);
            }
            channel = createChannel(gameConfig.channel);
        } catch (Exception e) {
            callback.onInitResult(false, "初始化失败: " + e);
            return;
        }
        channelHandler = new ChannelCallbackHandler(this);
        sdkPlatform = channel != null ? channel.getSdkPlatform(context) : OFFICIAL_PLATFORM;
        boolean privacy = PrefsStore.prefs.getBoolean("IS_AGREED_PRIVACY", false);
        if (privacy && PrefsStore.prefs.getBoolean("IS_AGREED_SERVICES", false)) {
            initAfterAgreements();
            return;
        }
        PrivacyServicesFragment agreement = PrivacyServicesFragment.newInstance(privacy ? 1 : 0);
        agreement.listener = new PrivacyServicesFragment.AgreementListener() {
            @Override
            public void onResult(boolean isAgreed) {
                initAfterAgreements();
            }
        };
        addFragment(agreement, false, false);
    }

    private Channel createChannel(String className) throws ReflectiveOperationException {
        if (className == null || className.isEmpty()) {
            return null;
        }
        return (Channel) Class.forName(className).getConstructor(Context.class).newInstance(context);
    }

    private void initAfterAgreements() {
        if (channel != null) {
            channel.initChannel(gameConfig.json);
            channel.init(activity, new HashMap<>(), channelHandler);
        } else {
            markInitialized(this, true);
            callback.onInitResult(true, "初始化成功");
        }
    }

    /** Opens the login (the channel's, or the SDK's login page); before init ends it waits for it. */
    public void login(Activity activity) {
        this.activity = activity;
        if (!initialized) {
            pending = new Runnable() {
                @Override
                public void run() {
                    login(activity);
                }
            };
            return;
        }
        if (channel != null) {
            channel.login(activity, new HashMap<>(), channelHandler);
        } else {
            showFragment(new LoginFragment(), false, false);
        }
    }

    public void handlePending(Runnable task) {
        if (task != null) {
            task.run();
        }
    }

    /** Pays the game's order (JSON) through the channel, or on the SDK's H5 pay page. */
    public void pay(Activity activity, String orderJson) {
        this.activity = activity;
        if (channel != null) {
            channel.pay(activity, orderJson, channelHandler);
        } else {
            PaymentFragment payment = new PaymentFragment();
            payment.paramsJson = orderJson;
            showFragment(payment, false, false);
        }
    }

    /** Reports the game's role (JSON) to the channel; the SDK alone has nothing to report it to. */
    public void reportRoleInfo(Activity activity, String roleInfoJson) {
        if (channel != null) {
            channel.reportRoleInfo(activity, roleInfoJson, channelHandler);
        } else {
            callback.onReportRoleInfoResult(true, "");
        }
    }

    public void logout() {
        logout(true);
    }

    /**
     * Ends the login: the shown pages are told, then the channel logs out (its handler tells the
     * game if it was logged in) or, if there is a login, the token is dropped and, if notify, the
     * game hears onLogout.
     */
    public void logout(boolean notify) {
        if (!loggedIn && channel == null) {
            return;
        }
        List<BaseDialogFragment> shown = new ArrayList<>(floating);
        shown.addAll(dialogs);
        for (BaseDialogFragment page : shown) {
            page.logout();
        }
        if (channel != null) {
            channel.logout(activity, channelHandler);
            return;
        }
        PrefsStore.instance.remove("TOKEN");
        loggedIn = false;
        loginEntity = null;
        if (notify) {
            callback.onLogout();
        }
    }

    /** The game is asked to exit: the channel's exit, or straight to the game's onExit. */
    public void exit(Activity activity) {
        if (channel != null) {
            channel.exit(activity, 0, null, channelHandler);
        } else {
            callback.onExit();
        }
    }

    /** Ends the game. */
    public void exitGame() {
        if (activity != null) {
            activity.finish();
        }
        System.exit(0);
    }

    /** The real-name page was left without certifying: the login starts again. */
    public void finishAuth() {
        loggedIn = false;
        loginEntity = null;
        login(activity);
    }

    public void finishPayment() {
        for (BaseDialogFragment page : new ArrayList<>(dialogs)) {
            if (page instanceof PaymentFragment) {
                dialogs.remove(page);
                page.dismissAllowingStateLoss();
            }
        }
    }

    /** Opens the floating panel (logout, close). */
    public void showFloating() {
        addFragment(new FloatingContentFragment(), false, false);
    }

    public void hideFloating() {
        dismiss(floating);
    }

    /** Shows an SDK page; keepCurrent leaves the pages under it (closeFragment goes back to them). */
    public void showFragment(BaseDialogFragment fragment, boolean cancelable, boolean keepCurrent) {
        show(dialogs, fragment, cancelable, keepCurrent);
    }

    /** Shows a page on the floating layer. */
    public void addFragment(BaseDialogFragment fragment, boolean cancelable, boolean keepCurrent) {
        show(floating, fragment, cancelable, keepCurrent);
    }

    /** Closes the top SDK page. */
    public void closeFragment() {
        if (!dialogs.isEmpty()) {
            dialogs.remove(dialogs.size() - 1).dismissAllowingStateLoss();
        }
    }

    /** Closes every SDK page. */
    public void closeCurrentDialog() {
        dismiss(dialogs);
    }

    private void show(List<BaseDialogFragment> layer, BaseDialogFragment fragment, boolean cancelable, boolean keepCurrent) {
        if (!keepCurrent) {
            dismiss(layer);
        }
        fragment.setCancelable(cancelable);
        layer.add(fragment);
        FragmentManager manager = activity.getFragmentManager();
        fragment.show(manager, fragment.getClass().getSimpleName());
        manager.executePendingTransactions();
    }

    /** Closes a layer's pages; a page no longer added (its Activity is gone) is only dropped. */
    private static void dismiss(List<BaseDialogFragment> layer) {
        for (BaseDialogFragment page : layer) {
            if (page.isAdded()) {
                page.dismissAllowingStateLoss();
            }
        }
        layer.clear();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (channel != null) {
            channel.onCreate(activity, savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        if (channel != null) {
            channel.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (channel != null) {
            channel.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (channel != null) {
            channel.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (channel != null) {
            channel.onStop(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (channel != null) {
            channel.onRestart(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (channel != null) {
            channel.onDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (channel != null) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (channel != null) {
            channel.onNewIntent(activity, intent);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (channel != null) {
            channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
