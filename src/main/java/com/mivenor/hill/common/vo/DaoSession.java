/*
 * Builds one DAO for each of the five tables from the configs that DaoMaster registered. Each
 * entity class is mapped to its DAO so the generic session calls find the right one. Each config
 * is cloned before its identity scope is set up, so sessions made from the same master keep
 * separate caches. The session passes itself into every DAO it creates.
 */
package com.mivenor.hill.common.vo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of DAOs (schema version 1): knows all DAOs.
 * 添加新的表是要进行对应的修改
 *
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig termsInSchoolIdentityScope;
    private final DaoConfig holidayIdentityScope;
    private final DaoConfig userRemindIdentityScope;
    private final DaoConfig audioRemindIdentityScope;
    private final DaoConfig dayNoteIdentityScope;
    private final TermsInSchoolVODao termsInSchoolDao;
    private final HolidayVODao holidayDao;
    private final UserRemindDao userRemindDao;
    private final AudioRemindDao audioRemindDao;
    private final DayNoteDao dayNoteDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> identityScopeMap) {
        super(db);

        // get returns null for any DAO class that DaoMaster did not register, and clone then
        // throws, so both classes must list the same DAOs.
        termsInSchoolIdentityScope = identityScopeMap.get(TermsInSchoolVODao.class).clone();
        // The scope type chosen in DaoMaster.newSession decides whether loaded entities are cached
        // for the session or not at all.
        termsInSchoolIdentityScope.initIdentityScope(type);
        holidayIdentityScope = identityScopeMap.get(HolidayVODao.class).clone();
        holidayIdentityScope.initIdentityScope(type);
        userRemindIdentityScope = identityScopeMap.get(UserRemindDao.class).clone();
        userRemindIdentityScope.initIdentityScope(type);
        audioRemindIdentityScope = identityScopeMap.get(AudioRemindDao.class).clone();
        audioRemindIdentityScope.initIdentityScope(type);
        dayNoteIdentityScope = identityScopeMap.get(DayNoteDao.class).clone();
        dayNoteIdentityScope.initIdentityScope(type);

        termsInSchoolDao = new TermsInSchoolVODao(termsInSchoolIdentityScope, this);
        holidayDao = new HolidayVODao(holidayIdentityScope, this);
        userRemindDao = new UserRemindDao(userRemindIdentityScope, this);
        audioRemindDao = new AudioRemindDao(audioRemindIdentityScope, this);
        dayNoteDao = new DayNoteDao(dayNoteIdentityScope, this);

        // Entity class names differ from the DAO names here: TermDetail goes to the terms DAO,
        // EventRecord to the holiday DAO and CalendarEvent to the user remind DAO.
        registerDao(TermDetail.class, termsInSchoolDao);
        registerDao(EventRecord.class, holidayDao);
        registerDao(CalendarEvent.class, userRemindDao);
        registerDao(AudioRemind.class, audioRemindDao);
        registerDao(DayNote.class, dayNoteDao);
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
