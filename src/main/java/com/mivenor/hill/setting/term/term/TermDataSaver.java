/*
 * Persists term records fetched from the server into local stores. saveTerms turns each record
 * into a calendar event for CalendarEventStore. It also splits the records by event name into a
 * holiday list and a term list for CommonDataStore. replaceTerms wraps each Term in a TermDetail
 * and hands the whole set to TermsInSchoolManager.
 */
package com.mivenor.hill.setting.term.term;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.calendar.widget.calendar.CalendarEvent;
import com.mivenor.calendar.widget.calendar.CalendarEventStore;
import com.mivenor.hill.common.dao.TermsInSchoolManager;
import com.mivenor.hill.common.store.CommonDataStore;
import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.common.vo.Term;
import com.mivenor.hill.common.vo.TermDetail;

import java.util.ArrayList;
import java.util.List;

public class TermDataSaver {
    public void saveTerms(List<EventRecord> terms) {
        int cnt = terms != null ?  terms.size() : 0;

        List<EventRecord> holidays = new ArrayList<>();
        List<EventRecord> termDaylist = new ArrayList<>();

        List<CalendarEvent> events = new ArrayList<>(cnt);
        for (EventRecord t : terms) {
            // Every record becomes an event, whichever of the two lists it joins, so the calendar
            // store receives the full set in input order.
            events.add(new CalendarEvent(t.getYear(), t.getMonth(), t.getDay(), t.getDuration(),
                    t.getWorkOffset1(), t.getWorkOffset2(), t.getWorkOffset3()));

            /**
             * 休日的数据与开学的数据应该保存在不同的地方，
             * 区分一下。
             */
            String eventName = t.getEventName();
            // Only an exact match on one of these six festival names counts as a holiday; any
            // other name, including one with extra spaces, goes to the term list. A null event
            // name throws here.
            if (eventName.equals("壮族三月三")
                    || eventName.equals("开斋节")
                    || eventName.equals("古尔邦节")
                    || eventName.equals("藏历新年")
                    || eventName.equals("雪顿节")
                    || eventName.equals("肉孜节")
                    ) {
                holidays.add(t);
            } else {
                termDaylist.add(t);
            }
        }

        // save to the calendar store
        CalendarEventStore.saveEvents(MyApplication.getAppContext(), events);

        // save to the common data store
        CommonDataStore.saveHolidays(MyApplication.getAppContext(), holidays);
        // Both lists are passed even when empty.
        CommonDataStore.saveTerms(MyApplication.getAppContext(), termDaylist);
    }

    public void replaceTerms(List<Term> terms) {
        TermsInSchoolManager mgr = TermsInSchoolManager.getInstance(MyApplication.getAppContext());

        List<TermDetail> ts = new ArrayList<>(terms.size());
        for (Term t : terms) {
            ts.add(new TermDetail(t));
        }
        // The manager receives the complete converted list in one call, in input order.
        mgr.replaceTerms(ts);
    }
}
