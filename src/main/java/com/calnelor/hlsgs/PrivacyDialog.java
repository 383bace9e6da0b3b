package com.calnelor.hlsgs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog with a text and agree / cancel buttons. The text is the privacy terms unless a
 * subclass sets another.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }

    public void setAgreeListener(View.OnClickListener listener) {
        findViewById(R.id.agree).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.cancel).setOnClickListener(listener);
    }
}
