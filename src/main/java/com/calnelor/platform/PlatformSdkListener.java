package com.calnelor.platform;

/**
 * The game's callback for every platform result: a result code and its message.
 */
public interface PlatformSdkListener {
    void onCallBack(int code, String msg);
}
