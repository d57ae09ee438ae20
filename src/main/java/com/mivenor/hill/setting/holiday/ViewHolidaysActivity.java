/*
 * Shows the holidays screen: initContentView sets its layout and lets ButterKnife bind annotated
 * views to this activity.
 */
package com.mivenor.hill.setting.holiday;

import butterknife.ButterKnife;

import com.mivenor.calendar.R;
import com.mivenor.common.base.app.BaseActivity;

public class ViewHolidaysActivity extends BaseActivity {
    private final String tag = "ViewHolidaysActivity";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_view_holidays);

        ButterKnife.bind(this);
    }
}
