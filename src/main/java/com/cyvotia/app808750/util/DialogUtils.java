/*
 * Shows a one-button alert built on the given context. Passing null as the button listener means a
 * tap only dismisses the dialog.
 */
package com.cyvotia.app808750.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app808750.R;

public final class DialogUtils {

    /**
     * Shows the message in an alert with a single button that closes it.
     */
    public static void errorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.outcome_dialog_single_button_caption, null)
            .show();
    }
}
