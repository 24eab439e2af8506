package com.lantario.fine.ui.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lantario.fine.R;

/**
 * A "please wait" dialog with a spinner and a message, shown while a request runs.
 */
public class ActionWaitDialog extends Dialog {

    public ActionWaitDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_action_wait);
        setCancelable(false);
    }

    public void setDiaLogMessage(String message) {
        ((TextView) findViewById(R.id.wait_message)).setText(message);
    }
}
