package com.netease.yofun.external;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game SDK's splash screen; not the SDK. The splash ends as soon as it is
 * created.
 */
public abstract class BaseSplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashEnd();
        onQuit();
    }

    public abstract void onSplashEnd();

    public abstract void onQuit();
}
