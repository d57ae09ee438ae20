/*
 * Stand-in for AndroidPicker's WheelPicker (cn.qqtheme.framework.picker, not served): base of the
 * pickers built from WheelViews; keeps the wheel text size and cycling for the wheels it makes.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker extends ConfirmPopup<View> {
    protected int textSize = (int) WheelView.TEXT_SIZE;
    protected boolean cycleDisable = true;
    protected boolean useWeight = true;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    protected WheelView createWheelView() {
        WheelView wheelView = new WheelView(activity);
        wheelView.setTextSize(textSize);
        wheelView.setCycleDisable(cycleDisable);
        return wheelView;
    }

    protected TextView createLabelView() {
        TextView labelView = new TextView(activity);
        labelView.setTextSize(textSize);
        labelView.setGravity(Gravity.CENTER);
        return labelView;
    }
}
