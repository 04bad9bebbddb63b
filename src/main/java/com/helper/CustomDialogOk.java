/*
 * Shows the given message with a single OK button; its null listener only dismisses the dialog.
 */
package com.helper;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message with an OK button.
 */
public class CustomDialogOk extends AlertDialog {

    public CustomDialogOk(Activity activity, String message) {
        super(activity);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "OK", (OnClickListener) null);
    }
}
