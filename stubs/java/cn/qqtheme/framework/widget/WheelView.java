/*
 * Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework.widget, not served): a platform
 * NumberPicker showing the items as its wheel. A wheel turned by the user reports the new index
 * through OnItemSelectListener.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This stub builds the wheel on the platform NumberPicker, with the items as its displayed values
 * and the selected index as its value, unlike AndroidPicker, whose WheelView is a view of its own
 * and not a NumberPicker.
 */
public class WheelView extends NumberPicker {
    public static final float TEXT_SIZE = 16;

    private List<String> items = new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;
    private boolean cycleDisable = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(newVal);
            }
        });
    }

    public void setItems(List<?> list) {
        setItems(list, 0);
    }

    public void setItems(String[] list, int index) {
        setItems(Arrays.asList(list), index);
    }

    public void setItems(List<?> list, int index) {
        items = new ArrayList<>();
        for (Object item : list) {
            items.add(String.valueOf(item));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[0]));
        }
        setSelectedIndex(index);
        setWrapSelectorWheel(!cycleDisable);
    }

    public List<String> getItems() {
        return items;
    }

    public void setSelectedIndex(int index) {
        setValue(Math.max(0, Math.min(index, getMaxValue())));
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(getSelectedIndex());
    }

    /** In sp, as the picker's labels take it. */
    public void setTextSize(float textSize) {
        super.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
        setWrapSelectorWheel(!cycleDisable);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }
}
