/*
 * Holds the Gson-mapped reply of the national holiday request: a list of event records plus two
 * long time values, on top of the base server response fields.
 */
package com.mivenor.hill.html5.http;

import com.google.gson.annotations.SerializedName;
import com.mivenor.http.BaseServerResp;
import com.mivenor.hill.common.vo.EventRecord;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public class UpgradeNationalHolidayResp extends BaseServerResp {

    @SerializedName("HOLIDAYS")
    private List<EventRecord> holidays;

    @SerializedName("termTM")
    private long termTime;

    @SerializedName("holidayTM")
    private long holidayTime;

    @Override
    public String toString() {
        // The labels for the two time values reuse their JSON keys, while the list is labelled by
        // its field name.
        return "UpgradeNationalHolidayRespVO(holidays=" + getHolidays() + ", termTM=" + getTermTime()
                + ", holidayTM=" + getHolidayTime() + ")";
    }
}
