package com.calnelor.hlsgs;

import android.content.Context;
import android.widget.TextView;

/**
 * Tells what a permission is for before the system asks for it.
 */
public class PermHintDlg extends PrivacyDialog {

    public PermHintDlg(Context context) {
        super(context);
    }

    public void setHintText(String text) {
        ((TextView) findViewById(R.id.hint_text)).setText(text);
    }
}
