/*
 * Splash screen on the SDK's base splash activity: it hides the title bar, then on splash end
 * starts the activity named by the MANI_ACTIVITY manifest meta-data entry.
 */
package com.calnelor.pack;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.netease.yofun.external.BaseSplashActivity;
import com.calnelor.platform.common.SystemUtils;

public class MuMuSplashActivity extends BaseSplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSplashEnd() {
        // The target is a class name string resolved against this context; this splash stays open
        // until onQuit finishes it.
        String MANI_ACTIVITY = SystemUtils.getMetaData(MuMuSplashActivity.this, "MANI_ACTIVITY");
        ComponentName componentName = new ComponentName(MuMuSplashActivity.this, MANI_ACTIVITY);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        startActivity(intent);
    }

    @Override
    public void onQuit() {
        this.finish();
    }

}
