/*
 * Holds the sync reply: per-record results for reminds and notes, a token and a new-user flag, on
 * top of the fields BaseServerResp carries.
 */
package com.mivenor.hill.sync;

import com.mivenor.http.BaseServerResp;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ClientSyncResp extends BaseServerResp {
    private List<RemindRespVO> reminds;
    private List<NoteRespVO> notes;

    @SerializedName("token")
    private String token;

    /* isNewUsr：是否是新用户。 */
    @SerializedName("isNewUsr")
    private boolean isNewUsr;

    @Override
    public String toString() {
        // Prints only the fields declared here.
        return "ClientSyncRespVO(reminds=" + getReminds() + ", notes=" + getNotes() + ", token=" + getToken()
                + ", isNewUsr=" + isNewUsr() + ")";
    }
}
