package com.mivenor.hill.sync;

import com.mivenor.http.BaseServerResp;

import java.util.List;

import lombok.Data;

@Data
public class ClientSyncResp extends BaseServerResp {
    private List<RemindRespVO> reminds;
    private List<NoteRespVO> notes;

    @com.b.a.a.c_2(a="token")
    private String token;

    /* isNewUsr：是否是新用户。 */
    @com.b.a.a.c_2(a="isNewUsr")
    private boolean isNewUsr;

    /**
     * Prints only the four fields declared here, so inherited response fields do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "ClientSyncRespVO(reminds=" + getReminds() + ", notes=" + getNotes() + ", token=" + getToken()
                + ", isNewUsr=" + isNewUsr() + ")";
    }
}
