package com.mivenor.hill.common.vo;

import java.util.Map;

/**
 * Session of DAOs (schema version 1): knows all DAOs.
 * 添加新的表是要进行对应的修改
 *
 */
public class DaoSession extends org.a.a.c_2 {

    private final org.a.a.c.a_2 termsInSchoolIdentityScope;
    private final org.a.a.c.a_2 holidayIdentityScope;
    private final org.a.a.c.a_2 userRemindIdentityScope;
    private final org.a.a.c.a_2 audioRemindIdentityScope;
    private final org.a.a.c.a_2 dayNoteIdentityScope;
    private final TermsInSchoolVODao termsInSchoolDao;
    private final HolidayVODao holidayDao;
    private final UserRemindDao userRemindDao;
    private final AudioRemindDao audioRemindDao;
    private final DayNoteDao dayNoteDao;

    /**
     * Every DAO class used below needs an entry in identityScopeMap. A missing entry makes get
     * return null, and the following call then throws NullPointerException.
     */
    public DaoSession(org.a.a.a.a_2 db, org.a.a.b.d_2 type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2> identityScopeMap) {
        super(db);

        termsInSchoolIdentityScope = identityScopeMap.get(TermsInSchoolVODao.class).a();
        termsInSchoolIdentityScope.a(type);
        holidayIdentityScope = identityScopeMap.get(HolidayVODao.class).a();
        holidayIdentityScope.a(type);
        userRemindIdentityScope = identityScopeMap.get(UserRemindDao.class).a();
        userRemindIdentityScope.a(type);
        audioRemindIdentityScope = identityScopeMap.get(AudioRemindDao.class).a();
        audioRemindIdentityScope.a(type);
        dayNoteIdentityScope = identityScopeMap.get(DayNoteDao.class).a();
        dayNoteIdentityScope.a(type);

        // Scopes are prepared first because each DAO takes its scope in its constructor.
        termsInSchoolDao = new TermsInSchoolVODao(termsInSchoolIdentityScope, this);
        holidayDao = new HolidayVODao(holidayIdentityScope, this);
        userRemindDao = new UserRemindDao(userRemindIdentityScope, this);
        audioRemindDao = new AudioRemindDao(audioRemindIdentityScope, this);
        dayNoteDao = new DayNoteDao(dayNoteIdentityScope, this);

        // Pairs each entity class with its DAO. The entity names differ from the DAO names; for
        // example, EventRecord goes with holidayDao. A new table needs a line in each of the three
        // blocks above.
        a(TermDetail.class, termsInSchoolDao);
        a(EventRecord.class, holidayDao);
        a(CalendarEvent.class, userRemindDao);
        a(AudioRemind.class, audioRemindDao);
        a(DayNote.class, dayNoteDao);
    }
    
    public TermsInSchoolVODao getTermsInSchoolDao() {
        return termsInSchoolDao;
    }

    public UserRemindDao getUserRemindDao() {
        return userRemindDao;
    }

    public AudioRemindDao getAudioRemindDao() {
        return audioRemindDao;
    }

    public DayNoteDao getDayNoteDao() {
        return dayNoteDao;
    }
}
