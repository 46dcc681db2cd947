/*
 * Builds a title-less, non-cancelable wait dialog from wait_dialog, with null-tolerant show and
 * exit around it, plus a one-button message alert.
 */
package com.pay.richvision.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.pay.richvision.R;

/**
 * The wait dialog that covers a request, and the error dialog.
 */
public class MyDialog {

    /**
     * Not cancelable; the request's callbacks close it with exit.
     */
    public static Dialog getFullWaitDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wait_dialog);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void show(Dialog dialog) {
        // Skips a null dialog and one already showing, so repeated calls do nothing further.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Safe on a null or already closed dialog.
     */
    public static void exit(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void errorDialog(Context context, String msg) {
        // The OK button has no listener because an AlertDialog button dismisses the dialog by
        // default; Builder.show creates and shows in one step.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }
}
