/*
 * Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker, not served): one wheel of
 * texts with an optional label; submit reports the index and text on the wheel.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPicker extends WheelPicker {
    protected List<String> items;
    private int selectedIndex = 0;
    private String label = "";
    private WheelView wheelView;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    public void setSelectedItem(String item) {
        setSelectedIndex(items.indexOf(item));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.get(selectedIndex);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        wheelView = createWheelView();
        wheelView.setItems(items, selectedIndex);
        wheelView.setOnItemSelectListener(index -> selectedIndex = index);
        layout.addView(wheelView, useWeight ? new LinearLayout.LayoutParams(0, -2, 1.0f)
                : new LinearLayout.LayoutParams(-2, -2));
        if (!TextUtils.isEmpty(label)) {
            TextView labelView = createLabelView();
            labelView.setText(label);
            layout.addView(labelView);
        }
        return layout;
    }

    @Override
    protected void onSubmit() {
        selectedIndex = wheelView.getSelectedIndex();
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(selectedIndex, getSelectedItem());
        }
    }

    public static abstract class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }
}
