/*
 * Holds one lazily created PaymentInterface, always a PaymentExecutor, which pays for the game's
 * order and parses signatures. PlatformSdk.init sets its activity. mPlatformSdkListener is the
 * listener its results go to, and mOrderId is left for subclasses to set. The pay-notify URL is
 * read from that activity's meta-data.
 */
package com.calnelor.platform;

import android.app.Activity;

import com.calnelor.platform.common.SystemUtils;
import com.calnelor.platform.executor.PaymentExecutor;

import java.util.Map;

public abstract class PaymentInterface {

    private static PaymentInterface sInstance;

    public Activity mActivity;
    public PlatformSdkListener mPlatformSdkListener;
    protected String mOrderId;

    /**
     * Created on the first call; every later call returns the same PaymentExecutor.
     */
    public static PaymentInterface getInstance() {
        if (sInstance == null) {
            sInstance = new PaymentExecutor();
        }
        return sInstance;
    }

    /**
     * Static shortcut to the singleton's listener; it is null until something sets
     * mPlatformSdkListener.
     */
    public static PlatformSdkListener getListener() {
        return getInstance().mPlatformSdkListener;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public abstract void thirdPay(Map<String, String> thirdData, PlatformSdkListener platformSdkListener);

    public abstract String parseObject(String signature);

    // The game server's pay-notify URL, from the manifest meta-data PAY_NOTIFY_URL.
    public String notifySelfCallBackUrl() {
        // mActivity is null before PlatformSdk.init, and getMetaData calls into its context, so
        // this needs init first; a missing key gives null.
        return SystemUtils.getMetaData(mActivity, "PAY_NOTIFY_URL");
    }
}
