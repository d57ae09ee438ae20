/*
 * Holds one calendar reminder as a value object serialized with Gson. It carries date and time
 * fields, reminder options, sync state and the fields of a forwarded copy. It can be built from a
 * RemindItem, from all 22 values, or through copy(), and reset() fills it with fresh defaults
 * dated now. Text helpers turn the fields into date, time and relative-day labels. The share-text
 * methods wrap a title and a colon-separated key into a message meant to be copied. Equality and
 * hashing use only no, and the later getter and setter pairs are extra names for existing fields
 * and methods.
 */
package com.mivenor.hill.common.vo;

import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Days;
import com.google.gson.annotations.SerializedName;

public class CalendarEvent extends EmptyVO {
    private static final long serialVersionUID = 536871008L;
    /**
     * Every field's JSON name is the same as its Java name; status starts at 0 and syncDate at
     * null even when the no-argument constructor is used.
     */
    @SerializedName("status")
    int status = 0;
    @SerializedName("syncDate")
    Date syncDate = null;
    /**
     * A boxed Long, so an event without a stored id can carry null; the RemindItem constructor,
     * reset() and setNo(null) all produce that state, and equals and hashCode depend on it.
     */
    @SerializedName("no")
    Long no;
    @SerializedName("mongoId")
    String mongoId;
    @SerializedName("name")
    String name;

    @SerializedName("year")
    int year;
    @SerializedName("month")
    int month;
    @SerializedName("day")
    int day;
    @SerializedName("hour")
    int hour;
    @SerializedName("minute")
    int minute;
    @SerializedName("aheadOption")
    int aheadOption;
    @SerializedName("repeatOption")
    int repeatOption;
    @SerializedName("durationCount")
    int durationCount;
    @SerializedName("durationUnit")
    int durationUnit;
    @SerializedName("remindType")
    int remindType;
    @SerializedName("lastEditDT")
    Date lastEditDT;

    @SerializedName("fromUserNo")
    int fromUserNo;
    @SerializedName("originalRemindNo")
    int originalRemindNo;
    @SerializedName("srcMongoId")
    String srcMongoId;
    @SerializedName("originalStatus")
    int originalStatus;
    @SerializedName("originalLastEditTM")
    double originalLastEditTM;
    @SerializedName("forwardCount")
    int forwardCount;

    /**
     * Leaves every field at its Java default apart from status and syncDate, so year, month and
     * day stay 0 until set; reset() dates the event now.
     */
    public CalendarEvent() {
    }

    public CalendarEvent(RemindItem remindItem) {
        // A RemindItem id of -1 becomes a null no rather than -1, the same marker reset() uses for
        // an unsaved event.
        if (remindItem.getId() == -1l) {
            this.no = null;
        } else {
            this.no = remindItem.id;
        }
        // mongoId is filled from the item's title, not from an id field.
        this.mongoId = remindItem.getTitle();
        this.name = remindItem.content;
        this.year = remindItem.year;
        this.month = remindItem.month;
        this.day = remindItem.day;
        this.hour = remindItem.hour;
        this.minute = remindItem.minute;
        this.aheadOption = remindItem.aheadOption;
        // The item carries no repeat or duration data, so these four take fixed values; the
        // forwarding fields from fromUserNo to forwardCount keep their Java defaults of 0 and
        // null.
        this.repeatOption = 4;
        this.durationCount = 100;
        this.durationUnit = 3;
        this.remindType = 1;
        this.status = remindItem.status;
        this.syncDate = remindItem.syncDate;
        this.lastEditDT = remindItem.lastEditDT;
    }

    /**
     * Assigns each argument to the field of the same name with no checks; copy() passes the fields
     * in this exact order, so a new field has to be added in both places.
     */
    public CalendarEvent(Long no, String mongoId, String name, int year,
                         int month, int day, int hour, int minute, int aheadOption,
                         int repeatOption, int durationCount, int durationUnit,
                         int remindType, int status, Date syncDate, Date lastEditDT , int fromUserNo, int originalRemindNo, String srcMongoId, int originalStatus, double originalLastEditTM,int forwardCount) {
        this.no = no;
        this.mongoId = mongoId;
        this.name = name;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.aheadOption = aheadOption;
        this.repeatOption = repeatOption;
        this.durationCount = durationCount;
        this.durationUnit = durationUnit;
        this.remindType = remindType;
        this.status = status;
        this.syncDate = syncDate;
        this.lastEditDT = lastEditDT;
        this.fromUserNo = fromUserNo;
        this.originalRemindNo = originalRemindNo;
        this.srcMongoId = srcMongoId;
        this.originalStatus = originalStatus;
        this.originalLastEditTM = originalLastEditTM;
        this.forwardCount = forwardCount;
    }

    /*
     *
     * Reset most fields to defaults; date and time are set to now.
     *
     * */

    public void reset() {
        // mongoId, remindType and lastEditDT are not touched, so a reset event keeps them and they
        // still appear in any share key built afterwards.
        this.no=null;
        this.name = "";

        // One DateTime supplies all five date and time fields, so they come from the same instant
        // in the default time zone; reading the clock once per field could straddle a minute or
        // day change.
        DateTime today = new DateTime();
        this.year = today.getYear();
        this.month = today.getMonthOfYear();
        this.day = today.getDayOfMonth();
        this.hour = today.getHourOfDay();
        this.minute = today.getMinuteOfHour();

        this.aheadOption = 0;
        this.repeatOption = 0;
        this.durationCount = 0;
        this.durationUnit = 0;

        this.status = 0;
        this.syncDate = null;
        // -1 marks the event as not forwarded from another user or remind, unlike the 0 the
        // constructors leave.
        this.fromUserNo = -1;
        this.originalRemindNo = -1;
        this.srcMongoId = "";
        this.originalStatus = 0;
        this.originalLastEditTM = 0;
        this.forwardCount = 0;
    }
    public Long getNo() {
        return no;
    }

    public String getMongoId() {
        return mongoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHour() {
        return hour;
    }


    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getAheadOption() {
        return aheadOption;
    }

    public void setAheadOption(int aheadOption) {
        this.aheadOption = aheadOption;
    }

    public int getRepeatOption() {
        return repeatOption;
    }

    public void setRepeatOption(int repeatOption) {
        this.repeatOption = repeatOption;
    }

    public int getDurationCount() {
        return durationCount;
    }

    public void setDurationCount(int durationCount) {
        this.durationCount = durationCount;
    }


    public int getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    public int getRemindType() {
        return remindType;
    }

    public String getDateString() {
        String date;
        // No zero padding, and the result ends in a space: year 2017, month 5, day 3 gives
        // "2017年5月3日 ".
        date = year + "年"
                + month + "月"
                + day + "日 ";
        return date;
    }

    public String getMonthDayString() {
        StringBuilder builder = new StringBuilder();
        // Month and day are padded to two digits: month 5 and day 3 give "05月03日 ", while values
        // of 10 or more are appended unchanged.
        if(month <10){
            builder.append("0");
        }
        builder.append(month).append("月");

        if(day <10){
            builder.append("0");
        }
        builder.append(day).append("日 ");

        return builder.toString();
    }

    public String getTimeString() {
        StringBuilder builder = new StringBuilder();
        // Each part is padded to two digits, so hour 9 and minute 5 give "09:05" and hour 14,
        // minute 30 gives "14:30".
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour).append(":");

        if(minute<10){
            builder.append("0");
        }
        builder.append(minute);

        return builder.toString();
    }

    /**
     * Short share key of five colon-separated parts: no, mongoId, whatForDepend, status, and the
     * edit time in epoch milliseconds or 0 when lastEditDT is null. A null no or mongoId is
     * written as the text null. For example, no 12, mongoId abc, whatForDepend 2, status 1 and no
     * edit time give 12:abc:2:1:0.
     */
    private String buildKey(int whatForDepend){
        StringBuilder builder=new StringBuilder();
        builder.append(no).append(":").append(mongoId).append(":").append(whatForDepend);
        builder.append(":").append(status).append(":").append(lastEditDT!=null ? lastEditDT.getTime() : 0l);
        return builder.toString();
    }

    /**
     * Full share key of 14 colon-separated parts: the nine date, time and option fields, then the
     * same five parts as buildKey. With 2017-5-30 05:15, aheadOption 0, repeatOption 4,
     * durationCount 100, durationUnit 3 and the buildKey example, the key is
     * 2017:5:30:5:15:0:4:100:3:12:abc:2:1:0.
     */
    private String buildFullKey(int whatForDepend){
        StringBuilder builder=new StringBuilder();
        builder.append(year).append(":").append(month).append(":").append(day).append(":").append(hour).append(":").append(minute).append(":");
        builder.append(aheadOption).append(":").append(repeatOption).append(":").append(durationCount).append(":").append(durationUnit);
        builder.append(":").append(no).append(":").append(mongoId).append(":").append(whatForDepend);
        builder.append(":").append(status).append(":").append(lastEditDT!=null ? lastEditDT.getTime() : 0l);
        return builder.toString();
    }

    /**
     * Removes every tab and returns an empty string for null; the pattern is compiled again on
     * each call.
     */
    private String stripTabs(String s){
        if(s!=null){
            Pattern p1=Pattern.compile("\t");
            Matcher m1=p1.matcher(s);
            return m1.replaceAll("");
        }else{
            return "";
        }
    }

    private String buildCreatedTitle(){
        // getDescription() ends in a space and three tabs; stripping the tabs keeps that one space
        // ahead of the literal's own leading space.
        return "发布于"+stripTabs(getDescription())+" 的日程:  "+ name;
    }

    private String builCancelledTitle(){
        return "取消了"+stripTabs(getDescription()) +" 的日程:  " + name;
    }

    /**
     * Cancellation message: the cancelled title in brackets, then the short buildKey between ￥
     * marks, then fixed trailing text. Only the short key is included, so the message holds no
     * date or option values.
     */
    public String getCancelledShareText( int whatForDepend){
        StringBuilder sb=new StringBuilder();
        sb.append("分享的日程【");
        sb.append(builCancelledTitle());
        sb.append("】");
        sb.append("复制这条消息￥");
        sb.append(buildKey(whatForDepend));
        sb.append("￥后打开\uD83D\uDC49无误\uD83D\uDC48，需要安装App请访问www.planner.example");
        return sb.toString();
    }

    /**
     * Creation message in the same frame as the cancelled text, but with the created title and the
     * full 14-part key, so the date, time and options go with it.
     */
    public String getCreatedShareText( int whatForDepend){
        StringBuilder sb=new StringBuilder();
        sb.append("分享的日程【");
        sb.append(buildCreatedTitle());
        sb.append("】");
        sb.append("复制这条消息￥");
        sb.append(buildFullKey(whatForDepend));
        sb.append("￥后打开\uD83D\uDC49无误\uD83D\uDC48，需要安装App请访问www.planner.example");
        return sb.toString();
    }
    /*
     * 17年5月30日 05:15 \t\t\t
     * */
    public String getDescription() {
        // year % 100 keeps two digits without padding (2017 gives 17, 2005 gives 5); month and day
        // stay unpadded, while hour and minute are padded to two digits below.
        StringBuilder builder = new StringBuilder();
        builder.append(year%100).append("年").append(month).append("月").append(day).append("日 ");
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour).append(":");

        if(minute<10){
            builder.append("0");
        }
        // The trailing space and tabs are part of the result; the share titles remove the tabs
        // through stripTabs.
        builder.append(minute).append(" \t\t\t");
        return builder.toString();
    }

    public String getRelativeDayText() {
        String relText = "";

        DateTime now = new DateTime();
        // The same-date check comes first, so an event earlier today that has already passed still
        // reads as today.
        if(now.getYear()==year && now.getMonthOfYear()==month && now.getDayOfMonth()==day){
            relText="今天";
        }else {
            // Built in the default time zone; a date that does not exist, such as month 13 or 30
            // February, makes Joda-Time throw here.
            DateTime remindDay = new DateTime(year, month, day, hour, minute);

            StringBuilder builder = new StringBuilder();
            if (remindDay.isBefore(now)) {
                Days diff = Days.daysBetween(remindDay.toLocalDate(), now.toLocalDate());

                // daysBetween counts whole calendar days and 1 is added, so the smallest past
                // result is 2. An event on the 28th seen on the 30th gives 2 + 1 = 3, which reads
                // 3天前.
                builder.append(diff.getDays() + 1).append("天前");
                relText = builder.toString();

            } else {
                // The same count applies forward: seen on the 30th, an event on the 31st gives 1 +
                // 1 = 2, which reads 2天后.
                Days diff = Days.daysBetween(now.toLocalDate(), remindDay.toLocalDate());
                builder.append(diff.getDays() + 1).append("天后");

                relText = builder.toString();
            }
        }

        return relText;
    }

    public CalendarEvent copy(){
        // Passes every field through the full constructor, so the copy is a separate object, but
        // syncDate and lastEditDT refer to the same Date objects as the original.
        return new CalendarEvent(no, mongoId, name, year, month, day,
                hour, minute, aheadOption, repeatOption, durationCount,
                durationUnit, remindType, status, syncDate, lastEditDT, fromUserNo, originalRemindNo,srcMongoId,originalStatus,originalLastEditTM,forwardCount);
    }

    public void setNo(Long no){
        this.no = no;
    }

    public void setMongoId(String mongoId){
        this.mongoId = mongoId;
    }

    @Override
    public boolean equals(Object other){
        // Only no is compared: two events whose no is null are equal whatever their other fields,
        // and anything that is not a CalendarEvent is unequal.
        if(other instanceof CalendarEvent){
            CalendarEvent ce = (CalendarEvent)other;
            return ce.getNo() == null ? getNo() == null : ce.getNo().equals(getNo());
        }
        return false;
    }

    /**
     * Hashes the no alone, as equals compares it.
     */
    @Override
    public int hashCode(){
        return getNo() == null ? 0 : getNo().hashCode();
    }

    /**
     * Maps durationCount to its index in ReminderOptions.countValues: count 100 gives the last
     * index, count 2 gives 0, and a count that is no option (1 or 0) gives 0.
     */
    public int previousDurationIndex() {

        int index = 0;
        // Matches an entry equal to the count's decimal text, and gives -1 when there is none.
        int current = Arrays.asList(ReminderOptions.countValues).indexOf(String.valueOf(durationCount));
        int length = ReminderOptions.countValues.length;

        // An index of 99 maps to the last index, a found index otherwise comes back unchanged, and
        // -1 maps to 0.
        if (current == 99) {
            index = length - 1;
        } else if (current < 0 || current > length) {
            index = 0;
            // Side effect: a count that is no option is rewritten to 1, so calling this method
            // changes the event.
            durationCount = 1;
        } else {
            index = current;
        }
        return index;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public Date getLastEditDT() {
        return lastEditDT;
    }

    public void setLastEditDT(Date lastEditDT) {
        this.lastEditDT = lastEditDT;
    }

    public int getFromUserNo() {
        return fromUserNo;
    }

    public void setFromUserNo(int fromUserNo) {
        this.fromUserNo = fromUserNo;
    }

    public int getOriginalRemindNo() {
        return originalRemindNo;
    }

    public void setOriginalRemindNo(int originalRemindNo) {
        this.originalRemindNo = originalRemindNo;
    }

    public String getSrcMongoId() {
        return srcMongoId;
    }

    public void setSrcMongoId(String srcMongoId) {
        this.srcMongoId = srcMongoId;
    }

    public int getOriginalStatus() {
        return originalStatus;
    }

    public void setOriginalStatus(int originalStatus) {
        this.originalStatus = originalStatus;
    }

    public double getOriginalLastEditTM() {
        return originalLastEditTM;
    }

    public void setOriginalLastEditTM(double originalLastEditTM) {
        this.originalLastEditTM = originalLastEditTM;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    /*
     * The editor (ManipulateRemindActivity) uses its own names for these members. Slots 9 to 13
     * of a forwarded full key (buildFullKey) land in originalRemindNo, srcMongoId, fromUserNo,
     * originalStatus and originalLastEditTM.
     */

    public Long getId() {
        // Can return null, while setId takes a primitive long and so always stores a value.
        return no;
    }

    public void setId(long id) {
        this.no = id;
    }

    public void initDefaults() {
        reset();
    }

    public String getDateText() {
        return getDateString();
    }

    public String getTimeText() {
        return getTimeString();
    }

    public int getDurationCountIndex() {
        // Goes through previousDurationIndex(), so reading the index can rewrite durationCount.
        return previousDurationIndex();
    }

    public int getRepeatType() {
        return originalRemindNo;
    }

    public void setRepeatType(int originalRemindNo) {
        this.originalRemindNo = originalRemindNo;
    }

    public String getShareCode() {
        return srcMongoId;
    }

    public void setShareCode(String srcMongoId) {
        this.srcMongoId = srcMongoId;
    }

    public void setCategory(int fromUserNo) {
        this.fromUserNo = fromUserNo;
    }

    public void setRingType(int originalStatus) {
        this.originalStatus = originalStatus;
    }

    public void setSortOrder(double originalLastEditTM) {
        this.originalLastEditTM = originalLastEditTM;
    }

    /**
     * The forward count: above 0 once the remind has been shared, which is when the editor offers
     * to share it again after a change (ShareRemindUtil.showModifiedDialog needs it above 0).
     */
    public int getUploadState() {
        return forwardCount;
    }

    public void setUploadState(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    /*
     * RemindRepository's names for some columns: Code is MONGO_ID, Uuid is SRC_MONGO_ID,
     * Recurrence/RecurrenceUnit are DURATION_COUNT/DURATION_UNIT, SyncStatus is STATUS,
     * LastSyncTime is SYNC_DATE and Version is FORWARD_COUNT.
     */

    public String getCode() {
        return mongoId;
    }

    public String getUuid() {
        return srcMongoId;
    }

    public int getRecurrence() {
        return durationCount;
    }

    public int getRecurrenceUnit() {
        return durationUnit;
    }

    public void setSyncStatus(int status) {
        this.status = status;
    }

    public void setLastSyncTime(Date syncDate) {
        this.syncDate = syncDate;
    }

    public int getVersion() {
        return forwardCount;
    }

    public void setVersion(int forwardCount) {
        this.forwardCount = forwardCount;
    }
}
