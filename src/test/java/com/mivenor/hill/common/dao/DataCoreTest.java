/*
 * Saves reminders, birthdays, day notes and audio memos through the DAO classes and reads them
 * back by date. The remind helper builds a reminder on day 10 of a month in 2031 at minute 30,
 * with the given repeat and duration settings. The tests check that repeats expand to the right
 * dates and that forwarded reminders overwrite their earlier copy. They also check that birthdays
 * sort by their next anniversary and that a rebuild empties the tables. Deletes are checked as a
 * status change or as a drop from the date queries, not as a removed row.
 */
package com.mivenor.hill.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mivenor.backend.NoBackend;
import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.RemindItem;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** Reminders, birthdays, day notes and audio memos saved and read back by date as the app does it. */
@RunWith(RobolectricTestRunner.class)
public class DataCoreTest {
    @Rule
    public final NoBackend noBackend = new NoBackend();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only the name, month, hour and the repeat and duration settings vary between calls; all
     * other fields come from initDefaults.
     */
    private static CalendarEvent remind(String name, int month, int hour, int repeat, int count, int unit) {
        CalendarEvent ev = new CalendarEvent();
        ev.initDefaults();
        ev.setName(name);
        ev.setYear(2031);
        ev.setMonth(month);
        ev.setDay(10);
        ev.setHour(hour);
        ev.setMinute(30);
        ev.setRepeatOption(repeat);
        ev.setDurationCount(count);
        ev.setDurationUnit(unit);
        return ev;
    }

    @Test
    public void remindsAreReadBackByDateWithTheirRepeats() {
        RemindRepository repository = RemindRepository.getInstance(app);
        // weekly for 3 weeks from 2031-03-10: the 10th, 17th and 24th
        CalendarEvent weekly = remind("例会", 3, 9, 2, 3, 1);
        long id = RemindHelper.insertRemind(app, weekly);
        RemindHelper.insertRemind(app, remind("早餐", 3, 7, 0, 0, 0));

        List<CalendarEvent> first = repository.getRemindsByDate(2031, 3, 10);
        assertEquals(2, first.size());
        // On the 10th the 07:30 reminder comes before the 09:30 one, so the weekly reminder is
        // second and carries the id returned by insertRemind.
        assertEquals("早餐", first.get(0).getName());
        assertEquals(id, (long) first.get(1).getNo());
        assertEquals(1, repository.getRemindsByDate(2031, 3, 24).size());
        assertEquals(0, repository.getRemindsByDate(2031, 3, 18).size());
        assertEquals(0, repository.getRemindsByDate(2031, 3, 31).size());
        // The count query agrees with the list query for the same day.
        assertEquals(2, repository.countRemindsByDate(2031, 3, 10));

        // Deleting removes every occurrence from the date queries, yet the row is still found by
        // id, with status -1.
        RemindHelper.deleteRemind(app, weekly);
        assertEquals(0, repository.getRemindsByDate(2031, 3, 17).size());
        assertEquals(-1, RemindHelper.findRemindById(app, id).getStatus());
    }

    @Test
    public void forwardedRemindIsSavedAgainInPlace() {
        CalendarEvent forwarded = remind("转发的日程", 4, 8, 0, 0, 0);
        // The share code is the key for a forwarded reminder: a second save with the same code
        // reuses the stored row.
        forwarded.setShareCode("sender-mongo-id");
        forwarded.setRepeatType(41);
        RemindHelper.saveRemind(app, forwarded);

        // the sender changes it and it is forwarded again: the same row is overwritten
        CalendarEvent again = remind("改过的日程", 4, 8, 0, 0, 0);
        again.setShareCode("sender-mongo-id");
        again.setRepeatType(42);
        Date edited = new Date(1900000000000L);
        again.setLastEditDT(edited);
        RemindHelper.saveRemind(app, again);
        // The second save takes the number of the first, so the earlier copy was overwritten in
        // place.
        assertEquals(forwarded.getNo(), again.getNo());

        CalendarEvent stored = RemindHelper.findRemindByKey(app, "sender-mongo-id");
        assertEquals("改过的日程", stored.getName());
        // The repeat type of the later copy, 42, is stored as the original remind no.
        assertEquals(42, stored.getOriginalRemindNo());
        assertEquals(edited, stored.getLastEditDT());
        // Only one reminder exists on 2031-04-10, so no duplicate was added.
        assertEquals(1, RemindRepository.getInstance(app).getRemindsByDate(2031, 4, 10).size());
    }

    @Test
    public void birthdayIsReadBackByDateAndSortedFromToday() {
        RemindItem item = new RemindItem();
        item.reset();
        item.setContent("妈妈生日");
        item.setYear(2031);
        item.setMonth(5);
        item.setDay(20);
        // insertItem returns the new id, and it is set back on the item so that it compares with
        // the stored copy by id.
        item.setId(RemindHelper.insertItem(app, item));

        List<RemindItem> items = RemindRepository.getInstance(app).getItemsByDate(2031, 5, 20);
        assertEquals(1, items.size());
        assertEquals("妈妈生日", items.get(0).getContent());
        assertEquals(item.getId(), items.get(0).getId());
        assertTrue(RemindRepository.getInstance(app).getSortedItems().contains(item));

        RemindHelper.deleteItem(app, item);
        assertEquals(0, RemindRepository.getInstance(app).getItemsByDate(2031, 5, 20).size());

        // a birthday from 1990 sorts by its next anniversary, after one due sooner
        DateTime soon = DateTime.now().plusDays(1), later = DateTime.now().plusDays(2);
        RemindItem old = new RemindItem(), next = new RemindItem();
        old.reset();
        old.setContent("老同学");
        old.setYear(1990);
        old.setMonth(later.getMonthOfYear());
        old.setDay(later.getDayOfMonth());
        RemindHelper.insertItem(app, old);
        next.reset();
        next.setContent("小侄子");
        next.setYear(soon.getYear());
        next.setMonth(soon.getMonthOfYear());
        next.setDay(soon.getDayOfMonth());
        RemindHelper.insertItem(app, next);
        items = RemindRepository.getInstance(app).getSortedItems();
        assertEquals("小侄子", items.get(0).getContent());
        assertEquals("老同学", items.get(1).getContent());
    }

    @Test
    public void rebuiltTablesStartEmpty() {
        DayNoteActions.insertNote(app, new DayNote(null, null, "买菜", "土豆", 2031, 6, 1, 0, null, new Date()));
        // The holder for this context is obtained before the static rebuildTables call, and the
        // test keeps that order.
        DaoHolder.getInstance(app);
        DaoHolder.rebuildTables();
        // The rebuild drops the note saved before it, and a note inserted afterwards can be stored
        // and read back.
        assertEquals(0, DayNoteManager.getInstance(app).findByDate(2031, 6, 1).size());
        DayNoteActions.insertNote(app, new DayNote(null, null, "看书", "第一章", 2031, 6, 1, 0, null, new Date()));
        assertEquals("第一章", DayNoteManager.getInstance(app).findByDate(2031, 6, 1).get(0).getContent());
    }

    @Test
    public void dayNoteIsReadBackByDate() {
        DayNote note = new DayNote(null, null, "买菜", "土豆", 2031, 6, 1, 0, null, new Date());
        DayNoteActions.insertNote(app, note);

        List<DayNote> notes = DayNoteManager.getInstance(app).findByDate(2031, 6, 1);
        assertEquals(1, notes.size());
        assertEquals("土豆", notes.get(0).getContent());
        // Searching for one character of the note's content finds that single note.
        assertEquals(1, DbFacade.searchAll(app, "土").size());

        DayNoteActions.deleteNote(app, notes.get(0));
        assertEquals(0, DayNoteManager.getInstance(app).findByDate(2031, 6, 1).size());
        // After the delete the note is gone from its date, but findPendingNotes still returns at
        // least one note.
        assertTrue(DayNoteManager.getInstance(app).findPendingNotes().size() > 0);
    }

    @Test
    public void audioMemoIsReadBackByDate() {
        AudioRemind audio = new AudioRemind();
        audio.setName("20310702_0815.amr");
        audio.setYear(2031);
        audio.setMonth(7);
        audio.setDay(2);
        audio.setRemindTime(1940000000000L);
        AudioRemindManager.getInstance(app).insert(audio);

        List<AudioRemind> audios = AudioRemindManager.getInstance(app).findByDate(2031, 7, 2);
        assertEquals(1, audios.size());
        assertEquals("20310702_0815.amr", audios.get(0).getName());
        assertEquals(new Date(1940000000000L), audios.get(0).getRemindTime());

        // markDeleted takes the memo out of the count for its date.
        AudioRemindManager.getInstance(app).markDeleted(audios.get(0));
        assertEquals(0, AudioRemindManager.getInstance(app).countByDate(2031, 7, 2));
    }
}
