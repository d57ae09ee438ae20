/*
 * Stand-in for AndroidPicker's ConfirmPopup (cn.qqtheme.framework.popup, not served): a header with
 * cancel and submit over the subclass's center view. Submit calls onSubmit(), cancel
 * onCancel(); both close the popup.
 */
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ConfirmPopup<V extends View> extends BasicPopup<View> {
    protected int cancelTextSize = 0;
    protected int submitTextSize = 0;

    public ConfirmPopup(Activity activity) {
        super(activity);
    }

    public void setCancelTextSize(int textSize) {
        cancelTextSize = textSize;
    }

    public void setSubmitTextSize(int textSize) {
        submitTextSize = textSize;
    }

    @Override
    protected final View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelButton = makeButton("取消", cancelTextSize);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            onCancel();
        });
        TextView submitButton = makeButton("确定", submitTextSize);
        submitButton.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
        header.addView(cancelButton);
        header.addView(new View(activity), new LinearLayout.LayoutParams(0, -2, 1.0f));
        header.addView(submitButton);
        root.addView(header);

        root.addView(makeCenterView(), new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    private TextView makeButton(CharSequence text, int textSize) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(0xFF0288CE);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        if (textSize > 0) {
            button.setTextSize(textSize);
        }
        return button;
    }

    protected abstract V makeCenterView();

    protected void onSubmit() {
    }

    protected void onCancel() {
    }
}
