/*
 * Application hook that installs MultiDex in attachBaseContext before notifying the SDK Api of
 * attach, then notifies it again on create.
 */
package com.calnelor.pack;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.netease.yofun.external.Api;

public class YokaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Api.getInstance().applicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        Api.getInstance().applicationAttach(this);
    }
}
