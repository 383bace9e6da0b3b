package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * Stand-in for the game SDK's callback interface (a sign-in and billing service); not the SDK.
 */
public interface HubAction {
    void onInit(int code, String msg);

    void onLogin(int code, String msg, UserInfo userInfo);

    void onPay(int code, String msg, PayInfo payInfo);

    void onLogout();

    void onQuit(boolean isGameExitAllowed);

    void onIsShowingSdkUi(boolean yofunVisible);
}
