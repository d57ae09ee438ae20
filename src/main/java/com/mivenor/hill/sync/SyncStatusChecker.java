/*
 * Writes the server's per-record sync results into the local remind and note stores and reports
 * whether every write succeeded, showing an error toast when any record has status -9.
 */
package com.mivenor.hill.sync;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.dao.RemindRepository;

import java.util.List;

import es.dmoral.toasty.Toasty;

/**
 * 根据服务返回结果，检查本地数据是否完成了同步。
 */
public class SyncStatusChecker {

    /**
     * Status -9 only sets hasFailed and status 9 triggers a write; any other status is skipped.
     * For example, statuses 9, 9, -9 with one failed write give false plus the toast, while a lone
     * -9 still returns true.
     */
    public static boolean isAllSynced(List<RemindRespVO> reminds, List<NoteRespVO> notes) {
        boolean allSynced = true;
        boolean hasFailed = false;

        if (reminds != null && reminds.size() > 0) {
            RemindRepository remindRepository = RemindRepository.getInstance(MyApplication.getAppContext());
            for (RemindRespVO remind : reminds) {
                if (remind.getStatus() == -9) {
                    hasFailed = true;
                } else if (remind.getStatus() == 9) {
                    if (!remindRepository.updateRemind(remind.getNo(),
                            remind.getMongoId(), remind.getStatus(),
                            remind.getSyncDate(), remind.isDel())) {
                        allSynced = false;
                    }
                }
            }
        }

        if (notes != null && notes.size() > 0) {
            DayNoteManager dayNoteManager = DayNoteManager.getInstance(MyApplication.getAppContext());
            for (NoteRespVO note : notes) {
                if (note.getStatus() == -9) {
                    hasFailed = true;
                } else if (note.getStatus() == 9) {
                    if (!dayNoteManager.saveNote(note.getNo(),
                            note.getMongoId(), note.getStatus(),
                            note.getSyncDate(), note.isDel())) {
                        allSynced = false;
                    }
                }
            }
        }

        // ClientSyncHelper shows its own toast after this returns, so the user may see two.
        if (hasFailed) {
            Toasty.error(MyApplication.getAppContext(),
                    "部分记录没能在服务器端同步。").show();
        }

        return allSynced;
    }
}
