package com.calnelor.hlsgs;

import android.content.Context;

/**
 * The privacy terms, to agree to or decline.
 */
public class PrivacyDialog2 extends PrivacyDialog {

    public PrivacyDialog2(Context context) {
        super(context);
    }
}
