package com.jalvalin.activity.zfss.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {

    /** Shows a spinning, non-cancelable dialog with the message; the caller dismisses it. */
    public static ProgressDialog createDialogWithMsg(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
