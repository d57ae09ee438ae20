/*
 * A BaseAsyncLoader whose load step returns the remind repository's daily reminds as CalendarEvent
 * objects, reading the inherited context; the constructor only forwards context and callback to
 * the base class.
 */
package com.mivenor.hill.sync.loader;

import android.content.Context;

import com.mivenor.common.base.async.BaseAsyncLoader;
import com.mivenor.common.callback.Callback;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;

import java.util.List;

public class ReminderLoader extends BaseAsyncLoader<List<CalendarEvent>> {
    public ReminderLoader(Context context, Callback<List<CalendarEvent>> callback) {
        super(context, callback);
    }
    @Override
    protected List<CalendarEvent> load(Void... params) {
        RemindRepository repository = RemindRepository.getInstance(context);
        List<CalendarEvent> dailyReminds = repository.getDailyReminds();
        return dailyReminds;
    }
}
