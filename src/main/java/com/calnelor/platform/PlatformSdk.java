package com.calnelor.platform;

import android.app.Activity;

import com.calnelor.platform.common.SpecialScreen;
import com.calnelor.platform.common.SystemUtils;
import com.calnelor.platform.executor.PlatformExecutor;

/**
 * The game's entry to the platform this app ships. init hands the game's activity to the user and
 * payment interfaces, whose executors call the SDK with it.
 */
public abstract class PlatformSdk {

    private static PlatformSdk sInstance;

    protected Activity mActivity;

    public static PlatformSdk getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformExecutor();
        }
        return sInstance;
    }

    public abstract String getPlatformId();

    public abstract String getPlatformName();

    public abstract String getPlatformVersion();

    public abstract void onSplash();

    public abstract SpecialScreen getScreenInfo();

    // Results that come before any login or pay call, such as the init result, go to this listener.
    public void setPlatformSdkListener(PlatformSdkListener platformSdkListener) {
        UserInterface.getInstance().mPlatformSdkListener = platformSdkListener;
    }

    public void init(Activity activity) {
        mActivity = activity;
        UserInterface.getInstance().mActivity = activity;
        PaymentInterface.getInstance().mActivity = activity;
    }

    // The environment named by the manifest meta-data EVN, or "" when there is none.
    public String getEvn() {
        String evn = SystemUtils.getMetaData(mActivity, "EVN");
        return evn == null ? "" : evn;
    }

    public void release() {
        mActivity = null;
    }
}
