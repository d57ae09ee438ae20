/*
 * Builds and shows a support-library alert dialog with a title, a message, an icon picked by
 * isError, and up to two buttons, each tied to an optional callback. After the dialog is shown,
 * the text on every button present is enlarged.
 */
package com.mivenor.hill.activity.dialog;

import android.app.Activity;
import android.widget.Button;

import com.mivenor.calendar.R;

public class AlertDialogHelper {
    public static void showAlert(
            Activity activity,
            String title,
            String message,
            boolean isError,
            String firstButtonText,
            final ConfirmCallback firstCallback,
            String secondButtonText,
            final ConfirmCallback secondCallback
    ) {
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (isError) {
            alertBuilder.setIcon(R.drawable.dialog_alert);
        } else {
            alertBuilder.setIcon(R.drawable.dialog_info);
        }
        // A button is added only when its text is non-null and non-empty, so a callback passed
        // with null or "" text is never reached. The first text fills the negative slot and the
        // second fills the positive slot.
        if (firstButtonText != null && firstButtonText.length() > 0) {
            alertBuilder.setNegativeButton(firstButtonText, (dialog, which) -> {
                // A null callback still leaves a working button. The builder's button click only
                // closes the dialog.
                if (firstCallback != null) {
                    firstCallback.onConfirm();
                }
            });
        }
        if (secondButtonText != null && secondButtonText.length() > 0) {
            alertBuilder.setPositiveButton(secondButtonText, (dialog, which) -> {
                if (secondCallback != null) {
                    secondCallback.onConfirm();
                }
            });
        }
        final android.support.v7.app.AlertDialog alertDialog = alertBuilder.create();
        // The dialog creates its buttons when it is shown, so the resize waits for the show
        // listener. getButton returns null for a slot that was never set, which the checks below
        // skip. setTextSize(float) reads 20 as scaled pixels.
        alertDialog.setOnShowListener(dialog -> {
            Button button = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
            if (button != null) {
                button.setTextSize(20);
            }
            button = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextSize(20);
            }
        });
        alertDialog.show();
    }

    /**
     * 确认回调
     */
    public interface ConfirmCallback {
        /**
         * 确认
         */
        void onConfirm();
    }
}
