/*
 * Gson model of the login response. Lombok @Data generates the getters the presenter reads, and
 * equality includes the BaseServerResp fields, which also supply the success flag, message, user
 * id and uuid.
 */
package com.mivenor.hill.user.login;

import com.google.gson.annotations.SerializedName;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.common.vo.Term;
import com.mivenor.http.BaseServerResp;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserLoginRespVO extends BaseServerResp {
    @SerializedName("nonActive") private boolean nonActive;
    @SerializedName("token") private String token;
    /**
     * The key is lowercase "schoolno"; if it is absent, Gson leaves the int at 0.
     */
    @SerializedName("schoolno")private int schoolNo;//校区号
    /**
     * List keys are uppercase; a missing key leaves the list null, which the presenter checks for
     * notes and reminders.
     */
    @SerializedName("REMINDS") private List<CalendarEvent> reminds; //提醒事项
    @SerializedName("NOTES") private List<DayNote> notes; //日常事项
    @SerializedName("TERMS") private List<Term> terms; //子学期
    @SerializedName("HOLIDAYS") private List<EventRecord> holidays; //节假日

    @SerializedName("termTM") private long termTM;//用于存储子学期更新的 LastEditTime
    @SerializedName("holidayTM") private long holidayTM; //用于存储节假日的LastEditTime
    @SerializedName("code")private String code;
    @SerializedName("name")private String name;
    @SerializedName("country") private String country; //所在国家
    @SerializedName("province") private String province;
    @SerializedName("city") private String city;
    @SerializedName("area") private String area;
}
