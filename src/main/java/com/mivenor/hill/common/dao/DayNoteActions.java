/*
 * Wraps each note insert, update and delete in DayNoteManager with a call to
 * ClientSyncHelper.syncLocalRecords. The sync call is made after the local write, so it runs once
 * the record already carries its new status.
 */
package com.mivenor.hill.common.dao;

import android.content.Context;

import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.sync.ClientSyncHelper;

public class DayNoteActions {
	public static void deleteNote(Context ctx, DayNote item) {
		DayNoteManager.getInstance(ctx).markDeleted(item);
		ClientSyncHelper.syncLocalRecords();
	}
	public static long insertNote(Context ctx, DayNote item) {
		long r = DayNoteManager.getInstance(ctx).insert(item);
		ClientSyncHelper.syncLocalRecords();
		return r;
	}
	public static void updateNote(Context ctx, DayNote item) {
		DayNoteManager.getInstance(ctx).markUpdated(item);
		ClientSyncHelper.syncLocalRecords();
	}
}
