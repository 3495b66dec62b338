// Small working replacement for the mtloadingmanager library (no registry serves it):
// a dialog that shows a text while something loads.
package com.mt.mtloadingmanager;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class LoadingManager {
    public interface OnHideListener {
        void onHide();
    }

    private final Dialog dialog;
    private final TextView textView;

    public LoadingManager(Context context) {
        dialog = new Dialog(context);
        textView = new TextView(context);
        dialog.setContentView(textView);
        dialog.setCancelable(false);
    }

    public void show(String text) {
        textView.setText(text);
        dialog.show();
    }

    public void hide(OnHideListener listener) {
        dialog.dismiss();
        if (listener != null) {
            listener.onHide();
        }
    }
}
