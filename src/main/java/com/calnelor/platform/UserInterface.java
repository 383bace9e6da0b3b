/*
 * Holds one lazily created UserInterface, always a UserExecutor, which does login and named game
 * functions. PlatformSdk fills in its activity through init and its listener through
 * setPlatformSdkListener. One ThirdLoginMessage lives as long as the instance.
 * sendThirdLoginInfoResult reports that stored user to the listener as code 104.
 */
package com.calnelor.platform;

import android.app.Activity;

import com.calnelor.platform.executor.UserExecutor;
import com.calnelor.platform.model.ThirdLoginMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public abstract class UserInterface {

    private static UserInterface sInstance;

    public Activity mActivity;
    public PlatformSdkListener mPlatformSdkListener;
    /**
     * Final and never replaced, so each login fills this same object, and a field a later login
     * does not set keeps its earlier value.
     */
    private final ThirdLoginMessage mThirdLoginMessage = new ThirdLoginMessage();

    public static UserInterface getInstance() {
        if (sInstance == null) {
            sInstance = new UserExecutor();
        }
        return sInstance;
    }

    public static PlatformSdkListener getListener() {
        return getInstance().mPlatformSdkListener;
    }

    public abstract void thirdLogin(PlatformSdkListener platformSdkListener);

    public abstract void callFunction(String functionType);

    public abstract void callFunction(String functionType, Map<String, String> data);

    /**
     * The base answer is false for every function; subclasses override it.
     */
    public boolean isSupportFunction(String functionType) {
        return false;
    }

    public ThirdLoginMessage getThirdLoginMessage() {
        return mThirdLoginMessage;
    }

    // Reports login success (104) with the shared login message put into the given JSON.
    public void sendThirdLoginInfoResult(JSONObject jsonObject) throws JSONException {
        jsonObject.put("uid", mThirdLoginMessage.getUid());
        jsonObject.put("sessionid", mThirdLoginMessage.getSessionid());
        jsonObject.put("username", mThirdLoginMessage.getUsername());
        // The result goes to the listener held in mPlatformSdkListener, not to a caller's; if none
        // is set, this call throws NullPointerException.
        getListener().onCallBack(104, jsonObject.toString());
    }
}
