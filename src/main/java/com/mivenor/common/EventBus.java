/*
 * Holds one process-wide instance that relays posted objects to type-filtered subscribers and
 * keeps a few plain fields of screen state between uses. Posting feeds a publish subject, so a
 * subscriber sees only events posted after it subscribed. The saved flag, date and mode are
 * separate fields that reset zeroes together.
 */
package com.mivenor.common;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one message bus, and the holder of the main screen's state across its recreation
 * (tab mode, and the date with a 1-based month).
 * <br>Messages are delivered on the main thread, whatever thread posts them.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    /**
     * toSerialized lets post be called from several threads at once while subscribers still get
     * one call at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private boolean saved = false;
    private int year;
    private int month;
    private int day;
    private int mode;

    public static EventBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        // ofType also passes subclasses of eventType, so observing Object receives every event.
        return bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean hasSavedState() {
        return saved;
    }

    public void setSavedState(boolean saved) {
        this.saved = saved;
    }

    public void clearSavedState() {
        saved = false;
    }

    public void reset() {
        saved = false;
        year = 0;
        month = 0;
        day = 0;
        mode = 0;
        // Also clears the static flag in OneShotFlag, which getSavedFlag reads, so both parts of
        // the saved state start over together.
        OneShotFlag.setFlag(false);
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean getSavedFlag() {
        return OneShotFlag.getFlag();
    }
}
