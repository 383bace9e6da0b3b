/*
 * Platform adapter that registers itself with the SDK Api as its HubAction and turns each SDK
 * callback into a numeric code on the listener of UserInterface or PaymentInterface. init must run
 * first, because it creates the SDK splash and registers this object; release unregisters it. Code
 * 0 means success in every callback. For login and pay, 9002 is routed to the cancel code, and any
 * other value goes to the failure code.
 */
package com.calnelor.platform.executor;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;
import com.calnelor.platform.PaymentInterface;
import com.calnelor.platform.PlatformSdk;
import com.calnelor.platform.UserInterface;
import com.calnelor.platform.common.SpecialScreen;
import com.calnelor.platform.model.ThirdLoginMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformExecutor extends PlatformSdk implements HubAction {

    @Override
    public String getPlatformId() {
        return "329";
    }

    @Override
    public String getPlatformName() {
        return "mumu";
    }

    @Override
    public String getPlatformVersion() {
        return "1.0.8";
    }

    //启动页回调
    @Override
    public void onSplash() {

    }

    @Override
    public SpecialScreen getScreenInfo(){
        return null;
    }

    //初始化
    @Override
    public void init(Activity activity) {
        super.init(activity);

        Api.getInstance().splashCreate(activity);

        Api.getInstance().register(PlatformExecutor.this);
        // Debug mode is on only when the environment string is exactly "debug".
        Api.getInstance().setDebugMode(getEvn().equals("debug"));
    }

    @Override
    public void onInit(int code, String msg) {
        if (code == 0) {
            UserInterface.getListener().onCallBack(100, "初始化成功");
        } else {
            UserInterface.getListener().onCallBack(101, "初始化失败");
        }
    }

    @Override
    public void onLogin(int code, String msg, UserInfo userInfo) {
        // The shared ThirdLoginMessage is filled in place: the SDK token becomes the session id,
        // and the nickname replaces the username only when non-empty, so an existing name survives
        // a blank one. An empty JSONObject is then passed on.
        if (code == 0) {
            ThirdLoginMessage message = UserInterface.getInstance().getThirdLoginMessage();
            String uid = userInfo.getUid();
            String sessionId = userInfo.getToken();
            String username = userInfo.getNickName();
            if (!TextUtils.isEmpty(username)) {
                message.setUsername(username);
            }
            message.setUid(uid);
            message.setSessionid(sessionId);

            JSONObject jsonObject = new JSONObject();
            try {
                UserInterface.getInstance().sendThirdLoginInfoResult(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == 9002) {
            UserInterface.getListener().onCallBack(106, "取消登录");
        } else {
            UserInterface.getListener().onCallBack(105, "登录失败");
        }
    }

    @Override
    public void onPay(int code, String msg, PayInfo payInfo) {
        if (code == 0) {
            //支付成功，返回订单号
            PaymentInterface.getListener().onCallBack(200, PaymentInterface.getInstance().getOrderId());
        } else if (code == 9002) {
            //用户取消支付
            PaymentInterface.getListener().onCallBack(202, "取消支付");
        } else {
            //支付失败
            PaymentInterface.getListener().onCallBack(201, "支付失败");
        }
    }

    @Override
    public void onLogout() {
        UserInterface.getListener().onCallBack(107, "注销成功");
    }

    @Override
    public void onQuit(boolean isGameExitAllowed) {
        // When exit is not allowed nothing is reported, so the game keeps running without a
        // callback.
        if (isGameExitAllowed) {
            UserInterface.getListener().onCallBack(112, "退出游戏成功");
        }
    }

    //显示隐藏页面回调
    @Override
    public void onIsShowingSdkUi(boolean yofunVisible) {
        // 801 and 802 carry the SDK UI's visibility as the text "true" or "false".
        if (yofunVisible)
            UserInterface.getListener().onCallBack(801, "true");
        else
            UserInterface.getListener().onCallBack(802, "false");
    } 

    @Override
    public void release() {
        super.release();
        // Unregistering after the base release stops further SDK callbacks to this object.
        Api.getInstance().unregister(PlatformExecutor.this);
    }
}
