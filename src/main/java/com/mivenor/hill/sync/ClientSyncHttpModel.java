/*
 * Builds and posts the sync request. It clears the sync date on every note and remind, serialises
 * both lists with the user number, token, app version code and current time into JSON, and posts
 * that through ClientSyncApi. The reply goes to the HttpModel subscribe helper along with the
 * caller's callback.
 */
package com.mivenor.hill.sync;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;

import com.mivenor.common.json.GsonUtils;
import com.mivenor.http.HttpModel;
import com.mivenor.http.TimeUtils;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.setting.http.AppUpdateHelper;
import com.mivenor.hill.user.account.UserSession;

import java.util.List;

import lombok.Data;

/**
 * 与后台接口的通讯模块。
 */

public class ClientSyncHttpModel extends HttpModel {
    /**
     * Set once in the constructor through the HttpModel factory; while it is null, sync builds no
     * request.
     */
    ClientSyncApi api;
    ClientSyncHttpModel(){
        if (api == null) {
            api = super.fetchWithOptions(ClientSyncApi.class, false, true, true);
        }
    }


    /**
     * Mutates the caller's items: their sync dates are set to null on the objects themselves, so
     * the caller sees those fields cleared afterwards.
     */
    public void sync(List<DayNote> notes,
                     List<CalendarEvent> reminds,
                     Consumer<ClientSyncResp> callback){
        Observable<ClientSyncResp> observable = null;
        if (api != null) {

            if (notes != null && notes.size()>0) {
                for (DayNote note : notes) {
                    note.setSyncDate(null);
                }
            }
            if (reminds != null && reminds.size()>0){
                for (CalendarEvent calendarEvent : reminds){
                    calendarEvent.setSyncDate(null);
                }
            }

            String body = buildBody(notes, reminds);

            MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
            RequestBody requestBody = RequestBody.create(JSON, body);
            observable = api.postSync(requestBody);
        }

        super.subscribe(observable, callback, ClientSyncResp.class, false);
    }

    /**
     * The body carries both lists, the user number, the token, the app's version code as mivenor_version,
     * and the current time in milliseconds as tm.
     */
    private String buildBody(List<DayNote> notes, List<CalendarEvent> reminds) {
        // Date fields in both lists serialise in the date format this GsonUtils helper configures.
        Gson gson = GsonUtils.createWithDateFormat();
        ParamVO paramVO = new ParamVO(notes, reminds);
        paramVO.setMivenor_no(UserSession.getUserNo());
        paramVO.setMivenor_token(UserSession.getUserToken());
        paramVO.setMivenor_version(AppUpdateHelper.getVersionCodeString());

        paramVO.setTm(TimeUtils.currentMillis());
        String body = gson.toJson(paramVO);
        return body;
    }


    /**
     * Field names become the JSON keys, so renaming one changes what the server receives; Lombok
     * supplies the setters buildBody calls.
     */
    @Data
    private class ParamVO {
        List<DayNote> notes;
        List<CalendarEvent> reminds;
        private int mivenor_no;
        private String mivenor_token;
        private String mivenor_version;
        private long tm;
        public ParamVO(List<DayNote> notes, List<CalendarEvent> reminds){
            this.notes = notes;
            this.reminds = reminds;
        }
    }
}
