/*
 * Stand-in for SpotsDialog 1.x (com.github.d-max:spots-dialog, dmax.dialog.SpotsDialog): the registry
 * serves only 0.7, which has no Builder. Written from the app's callers: a cancelable waiting dialog with a
 * message and an indeterminate progress bar, built through SpotsDialog.Builder.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {

    SpotsDialog(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        // A null message leaves the text empty here, whereas the library falls back to its own
        // default loading text; the library also draws animated spots rather than a ProgressBar.
        text.setText(message);
        layout.addView(text);
        setView(layout);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public SpotsDialog build() {
            return new SpotsDialog(context, message, cancelable, cancelListener);
        }
    }
}
