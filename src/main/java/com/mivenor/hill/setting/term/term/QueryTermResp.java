/*
 * Carries the server's reply to a term query: Gson fills the term list, the holiday records and
 * two edit timestamps from the keys in the annotations, and Lombok supplies getters plus equality
 * that also compares the BaseServerResp fields. ViewTermsPresenter compares both timestamps with
 * locally stored ones to decide what to save and show.
 */
package com.mivenor.hill.setting.term.term;

import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.common.vo.Term;
import com.mivenor.http.BaseServerResp;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public class QueryTermResp extends BaseServerResp {
    @com.google.gson.annotations.SerializedName(value = "TERMS")
    private List<Term> terms;

    @com.google.gson.annotations.SerializedName(value = "HOLIDAYS")
    private List<EventRecord> holidays;

    @com.google.gson.annotations.SerializedName(value = "termTM")
    private long termTm;

    @com.google.gson.annotations.SerializedName(value = "holidayTM")
    private long holidayTm;

    @Override
    public String toString() {
        return "QueryTermRespVO(terms=" + getTerms() + ", holidays=" + getHolidays() + ", termTM=" + getTermTm()
                + ", holidayTM=" + getHolidayTm() + ")";
    }
}
