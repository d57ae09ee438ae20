/*
 * A plain RecyclerView subclass: the one-argument constructor serves ScheduleLayout's code, the
 * two-argument one inflation from layout XML.
 */
package com.mivenor.calendar.widget.calendar.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of the selected day's items under the month calendar in ScheduleLayout.
 */
public class ScheduleRecyclerView extends RecyclerView {

    public ScheduleRecyclerView(Context context) {
        super(context);
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
