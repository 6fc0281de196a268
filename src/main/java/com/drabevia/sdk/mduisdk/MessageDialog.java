package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * A titled message dialog with one button; show(String) is the SDK's debug toast, shown only while
 * AdManager.enableLog(true) is on.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        super(activity);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "知道了", listener);
    }

    public static void show(String text) {
        if (AdManager.isLogEnabled() && AdManager.context() != null) {
            Toast.makeText(AdManager.context(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
