/*
 * Stand-in for AndroidPicker's DoublePicker (cn.qqtheme.framework.picker, not served): two wheels
 * of texts side by side; submit reports the index on each wheel.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DoublePicker extends WheelPicker {
    private List<String> firstData;
    private List<String> secondData;
    private int selectedFirstIndex = 0;
    private int selectedSecondIndex = 0;
    private WheelView firstView;
    private WheelView secondView;
    private OnPickListener onPickListener;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        super(activity);
        this.firstData = new ArrayList<>(firstData);
        this.secondData = new ArrayList<>(secondData);
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        if (firstIndex >= 0 && firstIndex < firstData.size()) {
            selectedFirstIndex = firstIndex;
        }
        if (secondIndex >= 0 && secondIndex < secondData.size()) {
            selectedSecondIndex = secondIndex;
        }
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        firstView = createWheelView();
        firstView.setItems(firstData, selectedFirstIndex);
        firstView.setOnItemSelectListener(index -> selectedFirstIndex = index);
        secondView = createWheelView();
        secondView.setItems(secondData, selectedSecondIndex);
        secondView.setOnItemSelectListener(index -> selectedSecondIndex = index);
        layout.addView(firstView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        layout.addView(secondView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        return layout;
    }

    @Override
    protected void onSubmit() {
        selectedFirstIndex = firstView.getSelectedIndex();
        selectedSecondIndex = secondView.getSelectedIndex();
        if (onPickListener != null) {
            onPickListener.onPicked(selectedFirstIndex, selectedSecondIndex);
        }
    }

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }
}
