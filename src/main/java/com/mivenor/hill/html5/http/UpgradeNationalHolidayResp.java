package com.mivenor.hill.html5.http;

import com.b.a.a.c_2;
import com.mivenor.http.BaseServerResp;
import com.mivenor.hill.common.vo.EventRecord;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public class UpgradeNationalHolidayResp extends BaseServerResp {

    @c_2(a = "HOLIDAYS")
    private List<EventRecord> holidays;

    @c_2(a = "termTM")
    private long termTime;

    @c_2(a = "holidayTM")
    private long holidayTime;

    /**
     * Written by hand. The labels print the keys termTM and holidayTM rather than the field names.
     * Lombok builds equals and hashCode, including superclass state.
     */
    @Override
    public String toString() {
        return "UpgradeNationalHolidayRespVO(holidays=" + getHolidays() + ", termTM=" + getTermTime()
                + ", holidayTM=" + getHolidayTime() + ")";
    }
}
