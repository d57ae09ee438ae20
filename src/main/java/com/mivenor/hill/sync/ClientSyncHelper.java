/*
 * Checks whether pending day notes or active reminds exist and uploads both through
 * ClientSyncHttpModel. A successful reply may store a temporary login and is passed to
 * SyncStatusChecker to write results back, after which a toast reports the outcome.
 */
package com.mivenor.hill.sync;

import android.util.Log;
import android.widget.Toast;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.user.account.UserSession;

import java.util.List;

import es.dmoral.toasty.Toasty;

public class ClientSyncHelper {
    /**
     * Returns true when pending notes exist. The reminds are queried only if the notes list is
     * null or empty, so no notes with two reminds gives true, and neither gives false.
     */
    public static boolean hasLocalRecords() {
        boolean hasRecords = true;
        List<DayNote> dayNotes = DayNoteManager.getInstance(MyApplication.getAppContext()).findPendingNotes();
        if (dayNotes==null || dayNotes.size()<=0){
            List<CalendarEvent> reminds = RemindRepository.getInstance(MyApplication.getAppContext()).getActiveReminds();
            if (reminds==null || reminds.size()<=0){
                hasRecords = false;
            }
        }
        return hasRecords;
    }

    public static void syncLocalRecords() {
        List<DayNote> notes = DayNoteManager.getInstance(MyApplication.getAppContext()).findPendingNotes();
        List<CalendarEvent> reminds = RemindRepository.getInstance(MyApplication.getAppContext()).getActiveReminds();

        if ((notes == null || notes.size() == 0) &&
            (reminds == null || reminds.size() == 0)) {
            Log.d("ClientSyncHelper", "不需要同步本地的任何提醒、生日和记事。");
            return;
        }

        Log.d("ClientSyncHelper", "不需要同步本地的任何提醒、生日和记事。");
        ClientSyncHttpModel clientSyncHttpModel = new ClientSyncHttpModel();
        // The request is sent only when both lists are non-null, so an empty list still goes out
        // alongside a non-empty one.
        if (notes != null && reminds != null) {
            // A network error only logs; a success writes results back; any other reply shows an
            // error toast.
            clientSyncHttpModel.sync(notes, reminds, resp -> {
                if (resp.isNetworkError()) {
                    Log.d("ClientSyncHelper", "网络异常，无法同步本地的提醒、生日和记事。");
                } else if (resp.isSuccess()) {
                    //更新本地数据
                    if (!UserSession.hasValidToken() &&
                            resp.isNewUsr()) {
                        UserSession.saveLoginInfo(resp.getUserId(), resp.getUuid(), resp.getToken(), "临时用户");
                    }
                    if (SyncStatusChecker.isAllSynced(resp.getReminds(), resp.getNotes())) {
                        Toasty.success(MyApplication.getAppContext(),
                                "本地的提醒、生日和记事已经同步到服务器。",
                                Toast.LENGTH_LONG, true).show();
                    } else {
                        Toasty.warning(MyApplication.getAppContext(),
                                "本地的提醒、生日和记事未能与服务器端同步（存储至本地时出错）。",
                                Toast.LENGTH_LONG, true).show();
                    }
                } else {
                    Toasty.error(MyApplication.getAppContext(),
                            "服务器异常，无法同步本地的提醒、生日和记事。",
                            Toast.LENGTH_LONG, true).show();
                }
            });
        }

    }
}
