/*
 * Holds the response body of the add-branch request. The server's status fields come from
 * BaseServerResp, while the JSON keys res and isLastPage fill the school list and the last-page
 * flag.
 */
package com.mivenor.hill.setting.term.school;

import com.mivenor.hill.common.vo.School;
import com.mivenor.http.BaseServerResp;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AddSubSchoolResp extends BaseServerResp{

    @com.google.gson.annotations.SerializedName(value = "res")
    private List<School> schools;

    @com.google.gson.annotations.SerializedName(value = "isLastPage")
    private boolean lastPage;

    /**
     * Replaces Lombok's generated toString and prints only the two fields declared in this class.
     */
    @Override
    public String toString() {
        return "AddSubSchoolRespVO(schools=" + getSchools() + ", isLastPage=" + isLastPage() + ")";
    }
}
