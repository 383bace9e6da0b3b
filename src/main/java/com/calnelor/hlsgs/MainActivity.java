package com.calnelor.hlsgs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.calnelor.platform.PlatformSdk;
import com.calnelor.platform.PlatformSdkListener;

/**
 * The game's activity, where the platform starts; the game engine itself is not part of this
 * project.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformSdk.getInstance().setPlatformSdkListener(new PlatformSdkListener() {
            @Override
            public void onCallBack(int code, String msg) {
                Log.v("laya", "platform callback " + code + ": " + msg);
                // 112: the SDK allowed the game to exit.
                if (code == 112) {
                    finish();
                }
            }
        });
        PlatformSdk.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        PlatformSdk.getInstance().release();
        super.onDestroy();
    }
}
