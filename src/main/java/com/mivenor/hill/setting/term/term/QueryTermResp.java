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
    @com.b.a.a.c_2(a = "TERMS")
    private List<Term> terms;

    @com.b.a.a.c_2(a = "HOLIDAYS")
    private List<EventRecord> holidays;

    @com.b.a.a.c_2(a = "termTM")
    private long termTm;

    @com.b.a.a.c_2(a = "holidayTM")
    private long holidayTm;

    @Override
    public String toString() {
        return "QueryTermRespVO(terms=" + getTerms() + ", holidays=" + getHolidays() + ", termTM=" + getTermTm()
                + ", holidayTM=" + getHolidayTm() + ")";
    }
}
