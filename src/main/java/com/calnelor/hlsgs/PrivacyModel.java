package com.calnelor.hlsgs;

/**
 * The Gson model of privacyconfig.json.
 */
public class PrivacyModel {
    // When the privacy terms last changed, in epoch milliseconds.
    public long ModifyTime;
}
