/*
 * Reads and writes reminder rows of the USER_REMIND table through a greenDAO DAO taken from
 * DaoHolder, and keeps each row's syncStatus: insertRemind and insertItem store 0, edits and
 * version bumps store 1, markDeleted stores -1, and updateRemind stores 9. Two raw UPDATE
 * statements overwrite columns by key, one matching srcMongoId and one matching mongoId, and both
 * clear the DAO's cached entities afterwards. Date views join one-off reminds (repeatOption 0),
 * fetched by exact year, month and day, with repeating ones that are loaded in full and filtered
 * in memory by matchesDate. Sorting builds integer keys from year*10000+month*100+day or
 * hour*100+minute and breaks ties by id.
 */
package com.mivenor.hill.common.dao;

import android.content.Context;
import android.util.Log;

import com.mivenor.hill.common.vo.UserRemindDao;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.EmptyVO;
import com.mivenor.hill.common.vo.RemindItem;

import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RemindRepository
{
    /**
     * Every method asks this holder for the DAO again instead of keeping it in a field.
     */
    private DaoHolder dbHelper;

    private RemindRepository(Context context)
    {
        dbHelper = DaoHolder.getInstance(context);

    }

    /**
     * A new repository is built on every call, so instances share nothing but what DaoHolder
     * returns.
     */
    public static RemindRepository getInstance(Context context)
    {
        return new RemindRepository(context);
    }


    /**
     *  更新同步后的数据。
     */
    public boolean updateRemind(int id,String mongoId,int syncStatus,Date lastSyncTime,boolean softDel)
    {
        // The row must exist: both branches pass the loaded entity straight to the DAO.
        CalendarEvent remind=findRemindById(id) ;
        UserRemindDao dao=dbHelper.getUserRemindDao();
        if(softDel)// 软删除
        {
            // 从数据库中物理删除
            dao.delete(remind);

        }
        else
        {
            // 同步到云端，更新数据库

            remind.setMongoId(mongoId);
            remind.setSyncStatus(syncStatus);
            remind.setLastSyncTime(lastSyncTime);
            // 同步后不再是新数据
            remind.setSyncStatus(9);

            // greenDAO update finds the row by the entity's primary key, which is the id loaded
            // above.
            dao.update(remind);
        }
        // True on every path that returns.
        return true;
    }

    /**
     *  更新版本号
     */
    public void bumpVersion(CalendarEvent remind)
    {
        // Version and syncStatus are changed on the caller's object before the write, so the
        // caller sees both.
        remind.setVersion(remind.getVersion()+1);
        UserRemindDao dao=dbHelper.getUserRemindDao();

        //  更新同步状态 为 已更新
        remind.setSyncStatus(1);

        // The row is chosen by remind's primary key, so remind must already carry its id.
        dao.update(remind);

    }

    public long updateAllFields(CalendarEvent remind)
    {
        UserRemindDao dao=dbHelper.getUserRemindDao();
        // The 20 SET placeholders and the WHERE placeholder are filled by position from the array
        // below; adding or moving a column means changing both at the same index. Columns not
        // named here keep their stored values.
        String sql="update USER_REMIND set "
                + UserRemindDao.Properties.mongoId.columnName + "=?,"
                + UserRemindDao.Properties.name.columnName + "=?, "
                + UserRemindDao.Properties.year.columnName + "=?, "
                + UserRemindDao.Properties.month.columnName + "=?, "
                + UserRemindDao.Properties.day.columnName + "=?, "
                + UserRemindDao.Properties.hour.columnName + "=?, "
                + UserRemindDao.Properties.minute.columnName + "=?, "
                + UserRemindDao.Properties.aheadOption.columnName + "=?, "
                + UserRemindDao.Properties.repeatOption.columnName + "=?, "
                + UserRemindDao.Properties.durationCount.columnName + "=?, "
                + UserRemindDao.Properties.durationUnit.columnName + "=?, "
                + UserRemindDao.Properties.remindType.columnName + "=?, "
                + UserRemindDao.Properties.status.columnName + "=?, "
                + UserRemindDao.Properties.syncDate.columnName + "=?, "
                + UserRemindDao.Properties.lastEditDT.columnName + "=?, "
                + UserRemindDao.Properties.fromUserNo.columnName + "=?, "
                + UserRemindDao.Properties.originalRemindNo.columnName + "=?, "
                + UserRemindDao.Properties.originalStatus.columnName + "=?, "
                + UserRemindDao.Properties.originalLastEditTM.columnName + "=?, "
                + UserRemindDao.Properties.forwardCount.columnName + "=? " +
                " where " + UserRemindDao.Properties.srcMongoId.columnName + "=?";

        // Only syncDate and lastEditDT go through toMillis; every other value is bound as its
        // getter returns it.
        Object[] values=new Object[]{
                remind.getMongoId(), remind.getName(), remind .getYear(), remind .getMonth(), remind .getDay(),remind .getHour(), remind .getMinute(),
                remind.getAheadOption(), remind .getRepeatOption(), remind .getDurationCount(), remind .getDurationUnit(), remind.getRemindType(), remind .getStatus(),
                toMillis(remind.getSyncDate()), toMillis(remind .getLastEditDT()), remind .getFromUserNo(), remind.getOriginalRemindNo(), remind .getOriginalStatus(), remind.getOriginalLastEditTM(), remind.getForwardCount(),
                remind.getSrcMongoId()};
        dao.getDatabase().execSQL(sql,values);
        // The raw update bypasses the session cache, which would keep handing out the old values.
        dao.detachAll();

        // 获取一下ID字段，也修改一下remind
        remind.setId(findIdByKey(remind.getUuid()));
        // Returns 0 whatever rows changed; after findIdByKey the row id is on remind, or -9 when
        // no row matched the uuid.
        return 0;
    }

    /**
     * Takes the first row whose srcMongoId equals uuid and returns its id, or -9 when none
     * matches.
     */
    private long findIdByKey(String uuid)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        qb.where(UserRemindDao.Properties.srcMongoId.eq(uuid));
        List<CalendarEvent> remindList=qb.list();
        CalendarEvent remind =null;
        if(remindList.size()>0)
            remind=remindList.get(0);

        return remind!=null?remind.getId():-9;
    }
    public long saveRemind(CalendarEvent remind)
    {
        UserRemindDao dao=dbHelper.getUserRemindDao();


        // Existence is tested with remind.getCode() against the mongoId column, while the UPDATE
        // below selects rows by remind.getMongoId(). A null or empty code counts as absent, so
        // that remind is always inserted and its new row id returned.
        if(!existsByCode(remind.getCode()))
        {
            long id = dao.insert(remind);
            return id;
        }
        else
        {
            // Unlike updateAllFields, srcMongoId is among the SET columns and mongoId is the key;
            // the 21 values at the next statement follow the same order.
            String sql="update USER_REMIND set "
                    + UserRemindDao.Properties.name.columnName + "=?, "
                    + UserRemindDao.Properties.year.columnName + "=?, "
                    + UserRemindDao.Properties.month.columnName + "=?, "
                    + UserRemindDao.Properties.day.columnName + "=?, "
                    + UserRemindDao.Properties.hour.columnName + "=?, "
                    + UserRemindDao.Properties.minute.columnName + "=?, "
                    + UserRemindDao.Properties.aheadOption.columnName + "=?, "
                    + UserRemindDao.Properties.repeatOption.columnName + "=?, "
                    + UserRemindDao.Properties.durationCount.columnName + "=?, "
                    + UserRemindDao.Properties.durationUnit.columnName + "=?, "
                    + UserRemindDao.Properties.remindType.columnName + "=?, "
                    + UserRemindDao.Properties.status.columnName + "=?, "
                    + UserRemindDao.Properties.syncDate.columnName + "=?, "
                    + UserRemindDao.Properties.lastEditDT.columnName + "=?, "
                    + UserRemindDao.Properties.fromUserNo.columnName + "=?, "
                    + UserRemindDao.Properties.originalRemindNo.columnName + "=?, "
                    + UserRemindDao.Properties.srcMongoId.columnName + "=?, "
                    + UserRemindDao.Properties.originalStatus.columnName + "=?, "
                    + UserRemindDao.Properties.originalLastEditTM.columnName + "=?, "
                    + UserRemindDao.Properties.forwardCount.columnName + "=? " +
                    " where " + UserRemindDao.Properties.mongoId.columnName + "=?";

            Object[] values=new Object[]{
                    remind.getName(), remind .getYear(), remind .getMonth(), remind .getDay(),remind .getHour(), remind .getMinute(),
                    remind.getAheadOption(), remind .getRepeatOption(), remind .getDurationCount(), remind .getDurationUnit(), remind.getRemindType(), remind .getStatus(),
                    toMillis(remind.getSyncDate()), toMillis(remind .getLastEditDT()), remind .getFromUserNo(), remind.getOriginalRemindNo(),remind.getSrcMongoId(), remind .getOriginalStatus(), remind.getOriginalLastEditTM(), remind.getForwardCount(),
                    remind.getMongoId() };
            dao.getDatabase().execSQL(sql,values);
            dao.detachAll();
            // The update path returns 0, so a caller gets a row id only from the insert path.
            return 0;
        }


    }
    public boolean hasRemind(String uuid)
    {
        // Null or empty uuid answers false without running a query.
        if(uuid==null||uuid.length()<=0)
            return false;
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        qb.where(UserRemindDao.Properties.srcMongoId.eq(uuid));
        List<CalendarEvent> remindList=qb.list();
        // True when at least one row matches; all matching rows are loaded just to test the count.
        return remindList.size()>0;

    }

    private boolean existsByCode(String code)
    {
        // Same pattern as hasRemind, but against the mongoId column.
        if(code==null||code.length()<=0)
            return false;
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        qb.where(UserRemindDao.Properties.mongoId.eq(code));
        List<CalendarEvent> remindList=qb.list();
        return remindList.size()>0;
    }

    public long insertRemind(CalendarEvent remind)
    {
        UserRemindDao dao=dbHelper.getUserRemindDao();
        // Status 0 marks the row as new to sync; dao.insert returns the new row id.
        remind.setSyncStatus(0);
        long id = dao.insert(remind);
        return id;
    }

    /**
     *添加新的RemindItem实体。
     */
    long insertItem(RemindItem item)
    {
        // The item is converted to a new CalendarEvent, which is what gets inserted with status 0.
        CalendarEvent remind=new CalendarEvent(item);
        UserRemindDao dao=dbHelper.getUserRemindDao();
        remind.setSyncStatus(0);
        long id = dao.insert(remind);
        return id;
    }

    /**
     * 标注为已更新状态。
     */
    void markUpdated(CalendarEvent remind)
    {
        UserRemindDao dao=dbHelper.getUserRemindDao();
        remind.setSyncStatus(1);
        dao.update(remind);
    }

    /**
     * 标注为已更新状态。
     */
    void markUpdated(RemindItem item)
    {
        // The update is keyed by the id the converted event carries, so the item must map to a
        // stored row.
        CalendarEvent remind=new CalendarEvent(item);
        UserRemindDao dao=dbHelper.getUserRemindDao();
        remind.setSyncStatus(1);
        dao.update(remind);
    }

    void deleteAll()
    {
        UserRemindDao dao=dbHelper.getUserRemindDao();
        // Removes every row outright; unlike markDeleted, no -1 flag is left behind for sync to
        // act on.
        dao.deleteAll();
    }

    /**
     * 标注为待删除的状态。
     */
    void markDeleted(CalendarEvent remind)
    {
        UserRemindDao dao=dbHelper.getUserRemindDao();
        // The row stays in the table with status -1 until updateRemind is called for it with
        // softDel set.
        remind.setSyncStatus(-1);
        dao.update(remind);
    }

    /**
     * 标注为待删除的状态。
     */
    void markDeleted(RemindItem item)
    {
        UserRemindDao dao=dbHelper.getUserRemindDao();
        CalendarEvent remind=new CalendarEvent(item);
        remind.setSyncStatus(-1);
        dao.update(remind);
    }

    public List<CalendarEvent> getActiveReminds()
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Keeps rows whose status column is below 9, in ascending id order.
        qb.where(UserRemindDao.Properties.status.lt(9)).orderAsc(UserRemindDao.Properties.id);
        List<CalendarEvent> result=qb.list();
        return result;
    }




    /**
     * 获取所有不处于待删除状态的记录，按日期排序
     */
    public List<CalendarEvent> getPendingReminds()
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Rows whose status column is -1 are left out. The raw key orders by date within and
        // across years: month 3 day 25 gives ...0325, which sorts before month 11 day 2 at
        // ...1102. Rows on the same day come back in no set order.
        qb.where(UserRemindDao.Properties.status.notEq(-1)).orderRaw("year*10000+ month*100+day");// 使用原生sql表达式，便于日期排序
        List<CalendarEvent> result=qb.list();
        return result;
    }

    /**
     * 获取类别为0的所有活跃记录
     */
    public List<CalendarEvent> getDailyReminds()
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Same date ordering as getPendingReminds, limited to remindType 0.
        qb.where(qb.and(UserRemindDao.Properties.status.notEq(-1),UserRemindDao.Properties.remindType.eq(0))).orderRaw("year*10000+month*100+day");
        List<CalendarEvent> result=qb.list();
        return result;
    }

    /**
     * 获取类别为1的所有活跃记录。不同的是返回RemindItem而非CalendarEvent，而且是有序列表
     */
    public List<RemindItem> getSortedItems()
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // The database order by year and month feeds the in-memory sort below; Collections.sort is
        // stable, so items with equal anniversary keys keep that order.
        qb.where(qb.and(UserRemindDao.Properties.status.notEq(-1),UserRemindDao.Properties.remindType.eq(1))).orderAsc(UserRemindDao.Properties.year).orderAsc(UserRemindDao.Properties.month);
        List<CalendarEvent> result=qb.list();
        List<RemindItem> items=new ArrayList<RemindItem>(result.size());
        for(CalendarEvent remind:result)
        {
            RemindItem item=new RemindItem(remind);
            items.add(item);
        }
        Collections.sort(items, new Comparator()
        {
            @Override
            public int compare(Object r, Object u)
            {
                return compareItems((RemindItem) r, (RemindItem) u);
            }

            public int compareItems(RemindItem o1, RemindItem o2)
            {
                // 取 年+月+日 的数字与当前日期比较。小于当前日期的，日期+10000
                DateTime now= DateTime.now();
                int year=now.getYear();
                int month=now.getMonthOfYear();
                int day=now.getDayOfMonth();

                // Dates before today move to their next anniversary: this year's month and day, or,
                // when that is before today too, 10000 more, the same month and day a year later.
                // For this year Y, month 3 day 5 of any earlier year becomes Y*10000+305 or
                // (Y+1)*10000+305. Past items therefore sort behind today's, by that anniversary
                // among the coming ones.
                int now_yms=toDateKey(year,month,day);

                int yms_1=toDateKey(o1.getYear(),o1.getMonth(),o1.getDay());
                if(yms_1<now_yms) yms_1=toDateKey(year,o1.getMonth(),o1.getDay());
                if(yms_1<now_yms) yms_1=10000+yms_1;
                int yms_2=toDateKey(o2.getYear(),o2.getMonth(),o2.getDay());
                if(yms_2<now_yms) yms_2=toDateKey(year,o2.getMonth(),o2.getDay());
                if(yms_2<now_yms) yms_2=10000+yms_2;
                // With four-digit years the keys stay below 10^8, so this difference cannot
                // overflow.
                return yms_1-yms_2;
            }
        });
        return items;
    }

    /**
     * Dates are stored as epoch milliseconds; execSQL would bind a Date as its text.
     */
    static Long toMillis(Date date) {
        // A null date stays null and binds as SQL NULL.
        return date != null ? date.getTime() : null;
    }

    private int toDateKey(int year, int month, int day) {
        // Month and day each take two decimal digits, so for valid dates a later date always gives
        // a larger key: month 12 day 31 gives Y*10000+1231, below (Y+1)*10000+101.
        return year*10000+ month *100+day;
    }

    /**
     * Same lookup as findIdByKey, but returns the entity itself, or null when none matches.
     */
    public CalendarEvent findRemind(String uuid)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        qb.where(UserRemindDao.Properties.srcMongoId.eq(uuid));
        List<CalendarEvent> remindList=qb.list();
        CalendarEvent remind=null;
        if(remindList.size()>0)
            remind=remindList.get(0);
        return remind;

    }

    public CalendarEvent findRemindById(long id)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Returns null when no row has this id.
        qb.where(UserRemindDao.Properties.id.eq(id));
        List<CalendarEvent> remindList=qb.list();
        CalendarEvent remind=null;
        if(remindList.size()>0)
            remind=remindList.get(0);
        return remind;

    }

    public List<RemindItem> getItemsByDate(int year, int month, int day)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Exact-date type-1 rows not marked -1 in status, in database order, since no ORDER BY is
        // set.
        qb.where(qb.and(UserRemindDao.Properties.year.eq(year),UserRemindDao.Properties.month.eq(month),
                UserRemindDao.Properties.day.eq(day),UserRemindDao.Properties.status.notEq(-1),UserRemindDao.Properties.remindType.eq(1)));
        List<CalendarEvent> result=qb.list();
        List<RemindItem> items=new ArrayList<RemindItem>(result.size());
        for(CalendarEvent remind:result)
        {
            RemindItem item=new RemindItem(remind);
            items.add(item);
        }
        return items;
    }

    public int countByDate(int year, int month, int day)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Same conditions as getItemsByDate, counted in SQL without loading rows; the two filters
        // must stay identical for the count to equal the list size.
        qb.where(qb.and(UserRemindDao.Properties.year.eq(year),UserRemindDao.Properties.month.eq(month),
                UserRemindDao.Properties.day.eq(day),UserRemindDao.Properties.status.notEq(-1),UserRemindDao.Properties.remindType.eq(1)));
        return (int)qb.buildCount().count();
    }
    public List<EmptyVO> searchItems(String content)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // content must be non-null, since String.concat throws on null; the name matches when it
        // contains content anywhere.
        qb.where(qb.and(UserRemindDao.Properties.name.like("%".concat(content).concat("%")),
                UserRemindDao.Properties.status.notEq(-1),UserRemindDao.Properties.remindType.eq(1)));
        List<CalendarEvent> result=qb.list();
        List<EmptyVO> items=new ArrayList<EmptyVO>(result.size());
        for(CalendarEvent remind:result)
        {
            RemindItem item=new RemindItem(remind);
            items.add(item);
        }
        return items;
    }

    public List<EmptyVO> searchReminds(String content)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Type-0 rows are added as they are, since CalendarEvent is itself an EmptyVO.
        qb.where(qb.and(UserRemindDao.Properties.name.like("%".concat(content).concat("%")),
                UserRemindDao.Properties.status.notEq(-1),UserRemindDao.Properties.remindType.eq(0)));
        List<CalendarEvent> result=qb.list();
        List<EmptyVO> items=new ArrayList<EmptyVO>(result.size());
        for(CalendarEvent remind:result)
        {
            items.add(remind);
        }
        return items;
    }

    private int countPendingByDate(int year, int month, int day)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Counts the same one-off type-0 rows that queryRemindsOnDate returns.
        qb.where(qb.and(UserRemindDao.Properties.year.eq(year),UserRemindDao.Properties.month.eq(month),
                UserRemindDao.Properties.day.eq(day),UserRemindDao.Properties.status.notEq(-1),
                UserRemindDao.Properties.remindType.eq(0),UserRemindDao.Properties.repeatOption.eq(0)));
        return (int)qb.buildCount().count();
    }

    private  List<CalendarEvent> queryRemindsOnDate(int year, int month, int day)
    {
        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Only one-off reminds (repeatOption 0) whose stored date is exactly this day.
        qb.where(qb.and(UserRemindDao.Properties.year.eq(year),UserRemindDao.Properties.month.eq(month),
                UserRemindDao.Properties.day.eq(day),UserRemindDao.Properties.status.notEq(-1),
                UserRemindDao.Properties.remindType.eq(0),UserRemindDao.Properties.repeatOption.eq(0)));
        List<CalendarEvent> result=qb.list();
        return result;
    }

    /**
     * 获取在这天出现的重复性提醒，按开始日期和ID排序。
     */
    private List<CalendarEvent> getRepeatReminds(int _year, int _month, int _day)
    {

        QueryBuilder<CalendarEvent> qb = dbHelper.getUserRemindDao().queryBuilder();
        // Every repeating type-0 row is loaded whatever its date; the date test happens in memory,
        // so the cost grows with the number of repeating reminds.
        List<CalendarEvent> result=qb.where(qb.and(UserRemindDao.Properties.status.notEq(-1),
                UserRemindDao.Properties.remindType.eq(0),UserRemindDao.Properties.repeatOption.notEq(0))).list();
        List<CalendarEvent> mList=new ArrayList<CalendarEvent>(0) ;
        for(CalendarEvent ev:result)
        {
            if(matchesDate(ev,_year,_month,_day))
                mList.add(ev);
        }

        Collections.sort(mList,new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                return compareEvents((CalendarEvent) o1, (CalendarEvent) o2);
            }

            public int compareEvents(CalendarEvent o1, CalendarEvent o2)
            {
                int yms_1=toDateKey(o1.getYear(),o1.getMonth(),o1.getDay());
                int yms_2=toDateKey(o2.getYear(),o2.getMonth(),o2.getDay());
                // Earlier start dates come first, and lower ids break ties.
                if(yms_1!=yms_2) return yms_1-yms_2;
                else
                    return  (o1.getId().intValue()-o2.getId().intValue());

            }
        });

        return mList;
    }

    private boolean matchesDate(CalendarEvent ev, int _year, int _month, int _day)
    {
        // 过期截止日期
        DateTime endDate = null;
        boolean ret = false;

        // 设置默认的打开时间和截止日期，默认上午9点执行
        DateTime startDate = new DateTime(ev.getYear(), ev.getMonth(), ev.getDay(), 9, 0);

        // Recurrence counts units of recurrenceUnit: 0 days, 1 weeks, 2 months, 3 years. A
        // recurrence of 1 or less, or any other unit, leaves a window of the start day alone.
        int recurrence=ev.getRecurrence();
        switch (ev.getRecurrenceUnit())
        {
            case 0:
                if(recurrence>1)
                    endDate=startDate.plusDays(recurrence - 1);
                else
                    endDate=startDate;
                break;
            case 1:
                // Unit 1 with recurrence 2 gives start plus 13 days, a 14-day window including the
                // start day.
                if(recurrence>1)
                    endDate=startDate.plusDays(recurrence*7 - 1);
                else
                    endDate=startDate;
                break;
            case 2:
                // Unit 2 with recurrence 3 ends the day before the same day three months later.
                if(recurrence>1)
                    endDate=startDate.plusMonths(recurrence).minusDays(1);
                else
                    endDate=startDate;
                break;
            case 3:
                if(recurrence>1)
                    endDate=startDate.plusYears((recurrence)).minusDays(1);
                else
                    endDate=startDate;
                break;
            default:
                endDate=startDate;
                break;
        }

        int dt = toDateKey(_year ,_month  ,_day);
        // Both ends of the window are inclusive, compared as date keys.
        if((dt >= toDateKey(startDate.getYear(),startDate.getMonthOfYear(),startDate.getDayOfMonth()))
                &&(dt <= toDateKey(endDate.getYear(),endDate.getMonthOfYear(),endDate.getDayOfMonth())))
        {
            // Inside the window the repeatOption decides; any value other than 1 to 4 yields
            // false.
            switch (ev.getRepeatOption())
            {
                case 1:// 每天
                    ret=true;
                    break;
                case 2:// 每周
                    DateTime startWeek = new DateTime(ev.getYear(), ev.getMonth(), ev.getDay(), 9, 0);
                    DateTime remindWeek = new DateTime(_year,_month,_day, 9, 0);
                    // Compares Joda day-of-week numbers, so the event recurs on the weekday of its
                    // start date.
                    if(startWeek.getDayOfWeek() == remindWeek.getDayOfWeek())
                        ret=true;
                    break;
                case 3:// 每月
                    // An event starting on day 31 matches only months that have a 31st within the
                    // window.
                    if (ev.getDay() == _day)
                        ret=true;
                    break;
                case 4:// 每年
                    // An event stored on month 2 day 29 matches only in leap years.
                    if (ev.getDay() == _day && ev.getMonth() == _month)
                        ret=true;
                    break;
            }
        }
        return ret;
    }




    private int toSortKey(CalendarEvent remind)
    {
        // 9:05 gives 905 and 14:30 gives 1430, so the key orders times within one day.
        return remind.getHour()*100+remind.getMinute(); // 有重复！！所以再加上ID号排序。
    }
    /**
     * 获取当天的所有提醒项目，包括重复性
     * 能够获取单次和重复性提醒项
     */
    public List<CalendarEvent> getRemindsByDate(int year, int month, int day)
    {
        // 反正结果要按照时间顺序，因此重复性项目也放在结果列表，一起排序
        List<CalendarEvent> result=queryRemindsOnDate( year,  month,  day);
        // The start-date order from getRepeatReminds is discarded by the time sort below.
        List<CalendarEvent> ers=getRepeatReminds(year, month, day);
        result.addAll(ers);

        Log.d("TmpDebug", "排序前@getRemindsByDate\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a" + result);
        Collections.sort(result, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                return compareEvents((CalendarEvent) o1, (CalendarEvent) o2);
            }

            public int compareEvents(CalendarEvent o1, CalendarEvent o2)
            {
                int yms_1=toSortKey(o1);
                int yms_2=toSortKey(o2);
                // Earlier hour and minute come first; equal times fall back to ascending id.
                if(yms_1!=yms_2) return yms_1-yms_2;
                else
                    return  (int) (o1.getId()-o2.getId());

            }
        });


        Log.d("TmpDebug", "排序前：：：：：：：" + result);

        return result;
    }

    public  int countRemindsByDate(int year, int month, int day)
    {
        // The two parts use the same filters as queryRemindsOnDate and getRepeatReminds, so the
        // sum equals the size of getRemindsByDate for the same day.
        return countPendingByDate(year,month,day)+getRepeatReminds( year, month,  day).size();
    }
}
