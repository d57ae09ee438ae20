/*
 * Gson model of one page of a school search reply: the schools under key res, whether this page is
 * the last, and a token and new-user flag that the presenter uses to save a guest login. Lombok
 * generates the accessors, and equals/hashCode that include BaseServerResp's fields; toString is
 * written out by hand.
 */
package com.mivenor.hill.setting.term.school;

import com.mivenor.hill.common.vo.School;
import com.mivenor.http.BaseServerResp;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class QuerySchoolResp extends BaseServerResp {
    @com.google.gson.annotations.SerializedName(value = "res")
    private List<School> schools;
    /**
     * For this boolean field Lombok names the getter isLastPage(), which the presenter calls.
     */
    @com.google.gson.annotations.SerializedName(value = "isLastPage")
    private boolean isLastPage;

    @com.google.gson.annotations.SerializedName(value = "token")
    private String token;

    @com.google.gson.annotations.SerializedName(value = "isNewUsr")
    private boolean isNewUsr;

    @Override
    public String toString() {
        return "QuerySchoolRespVO(schools=" + getSchools() + ", isLastPage=" + isLastPage() + ", token=" + getToken()
                + ", isNewUsr=" + isNewUsr() + ")";
    }

}
