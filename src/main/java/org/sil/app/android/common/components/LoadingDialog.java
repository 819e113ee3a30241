package org.sil.app.android.common.components;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A progress dialog that the user cannot cancel.
 */
public class LoadingDialog {
    private final Dialog dialog;

    private LoadingDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Shows a new loading dialog.
     * @param context the context
     * @return the dialog
     */
    public static LoadingDialog show(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();

        return new LoadingDialog(dialog);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
