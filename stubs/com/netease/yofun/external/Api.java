package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game SDK's entry point (a sign-in and billing service), not the SDK itself.
 * Each answer goes to every registered HubAction. Nobody is signed in and nothing is paid unless a
 * test sets the next answer.
 */
public class Api {
    public static final int CODE_NOT_SIGNED_IN = 1;
    public static final int CODE_UNPAID = 2;

    private static final Api INSTANCE = new Api();

    private final List<HubAction> hubActions = new CopyOnWriteArrayList<>();
    private int nextLoginCode = CODE_NOT_SIGNED_IN;
    private UserInfo nextLoginUser;
    private int nextPayCode = CODE_UNPAID;
    private PayInfo lastPayInfo;
    private GameEventInfo lastGameEventInfo;

    public static Api getInstance() {
        return INSTANCE;
    }

    public void applicationAttach(Application application) {
    }

    public void applicationCreate(Application application) {
    }

    public void register(HubAction hubAction) {
        if (!hubActions.contains(hubAction)) {
            hubActions.add(hubAction);
        }
    }

    public void unregister(HubAction hubAction) {
        hubActions.remove(hubAction);
    }

    // The init result is posted, so an action registered right after this call receives it.
    public void splashCreate(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (HubAction hubAction : hubActions) {
                    hubAction.onInit(0, "init");
                }
            }
        });
    }

    public void setDebugMode(boolean debug) {
    }

    public void login(Activity activity) {
        int code = nextLoginCode;
        UserInfo user = nextLoginUser;
        setNextLogin(CODE_NOT_SIGNED_IN, null);
        for (HubAction hubAction : hubActions) {
            hubAction.onIsShowingSdkUi(true);
            hubAction.onLogin(code, "login", user);
            hubAction.onIsShowingSdkUi(false);
        }
    }

    public void pay(Activity activity, PayInfo payInfo) {
        int code = nextPayCode;
        nextPayCode = CODE_UNPAID;
        lastPayInfo = payInfo;
        for (HubAction hubAction : hubActions) {
            hubAction.onIsShowingSdkUi(true);
            hubAction.onPay(code, "pay", payInfo);
            hubAction.onIsShowingSdkUi(false);
        }
    }

    public void logout(Activity activity) {
        for (HubAction hubAction : hubActions) {
            hubAction.onLogout();
        }
    }

    public void quit(Activity activity) {
        for (HubAction hubAction : hubActions) {
            hubAction.onQuit(true);
        }
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo gameEventInfo) {
        lastGameEventInfo = gameEventInfo;
    }

    // For tests: the answer to the next login or pay call only.
    public void setNextLogin(int code, UserInfo user) {
        nextLoginCode = code;
        nextLoginUser = user;
    }

    public void setNextPayCode(int code) {
        nextPayCode = code;
    }

    public PayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public GameEventInfo getLastGameEventInfo() {
        return lastGameEventInfo;
    }
}
