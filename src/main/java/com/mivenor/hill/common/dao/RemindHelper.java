/*
 * Static entry points for reminder data: reads pass straight to RemindRepository, and each write
 * is followed by ClientSyncHelper.syncLocalRecords so the change is pushed after it is stored.
 * Every call builds a fresh repository from the given context, so the helper holds no state
 * between calls.
 */
package com.mivenor.hill.common.dao;

import android.content.Context;

import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.RemindItem;

public class RemindHelper
{
    /**
     * Returns null when no row has this id.
     */
    public static CalendarEvent findRemindById(Context context,long id)
    {
        RemindRepository repository=RemindRepository.getInstance(context);
        CalendarEvent	 remind = repository.findRemindById(id);

        return remind;
    }

    /**
     * Matches uuid against the srcMongoId column and returns the first hit, or null.
     */
    public static CalendarEvent findRemindByKey(Context context,String uuid)
    {
        RemindRepository repository=RemindRepository.getInstance(context);

        CalendarEvent	 remind = repository.findRemind(uuid);

        return remind;
    }
    /**
     * The row is not removed here, only flagged with sync status -1; RemindRepository.updateRemind
     * deletes it physically when called with softDel set.
     */
    public static void deleteRemind(Context context,CalendarEvent remind)
    {
        RemindRepository repository=RemindRepository.getInstance(context);
        repository.markDeleted(remind);
        com.mivenor.hill.sync.ClientSyncHelper.syncLocalRecords();
    }

    /**
     * The row is stored with sync status 0, and the returned value is the new row id from the DAO
     * insert.
     */
    public static long insertRemind(Context context,CalendarEvent remind)
    {
        RemindRepository repository=RemindRepository.getInstance(context);
        long id = repository.insertRemind(remind);
        com.mivenor.hill.sync.ClientSyncHelper.syncLocalRecords();
        return id;
    }


    public static void markUpdated(Context context,CalendarEvent remind)
    {
        RemindRepository repository=RemindRepository.getInstance(context);
        repository.markUpdated(remind);
        com.mivenor.hill.sync.ClientSyncHelper.syncLocalRecords();
    }

    /**
     * The sync call at the end runs after whichever of the three write paths was taken.
     */
    public static void saveRemind(Context context,CalendarEvent remind)
    {
        RemindRepository repository=RemindRepository.getInstance(context);

        String uuid=remind.getUuid();
        // With a uuid that already has a row, every column is overwritten by uuid. Otherwise
        // saveRemind chooses between insert and update by code.
        // A sender's null id arrives as the text "null", which names no remind.
        if(uuid!=null&&uuid.length()>0&&!uuid.equals("null"))
        {
            // hasRemind compares uuid with the srcMongoId column, the same column updateAllFields
            // uses in its WHERE clause.
            if(repository.hasRemind(uuid))
                repository.updateAllFields(remind);
            else
                repository.saveRemind(remind);
        }
        else
        {
            repository.saveRemind(remind);
        }

        com.mivenor.hill.sync.ClientSyncHelper.syncLocalRecords();
    }

    /**
     * The item is converted to a new CalendarEvent before being flagged, so the update reaches the
     * row whose id that event carries.
     */
    public static void deleteItem(Context context,RemindItem item)
    {
        RemindRepository repository=RemindRepository.getInstance(context);
        repository.markDeleted(item);
        com.mivenor.hill.sync.ClientSyncHelper.syncLocalRecords();
    }

    public static long insertItem(Context context,RemindItem item)
    {
        RemindRepository repository=RemindRepository.getInstance(context);
        long id = repository.insertItem(item);
        com.mivenor.hill.sync.ClientSyncHelper.syncLocalRecords();
        return id;
    }


    public static void markUpdated(Context context,RemindItem item)
    {
        RemindRepository repository=RemindRepository.getInstance(context);
        repository.markUpdated(item);
        com.mivenor.hill.sync.ClientSyncHelper.syncLocalRecords();
    }
}
