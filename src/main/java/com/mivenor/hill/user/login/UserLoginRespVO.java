package com.mivenor.hill.user.login;

import com.b.a.a.c_2;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.common.vo.Term;
import com.mivenor.http.BaseServerResp;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Login response. With callSuper = true, equals and hashCode also include the BaseServerResp
 * fields. Lombok's getters are what the presenter reads.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserLoginRespVO extends BaseServerResp {
    @c_2(a = "nonActive") private boolean nonActive;
    @c_2(a = "token") private String token;
    /**
     * Annotation names keep their exact case: "schoolno" is lowercase, while the list names are
     * uppercase.
     */
    @c_2(a = "schoolno")private int schoolNo;//校区号
    @c_2(a = "REMINDS") private List<CalendarEvent> reminds; //提醒事项
    @c_2(a = "NOTES") private List<DayNote> notes; //日常事项
    @c_2(a = "TERMS") private List<Term> terms; //子学期
    @c_2(a = "HOLIDAYS") private List<EventRecord> holidays; //节假日

    /**
     * Saved with holidayTM through LastEditTimeStore after a successful login.
     */
    @c_2(a = "termTM") private long termTM;//用于存储子学期更新的 LastEditTime
    @c_2(a = "holidayTM") private long holidayTM; //用于存储节假日的LastEditTime
    @c_2(a = "code")private String code;
    @c_2(a = "name")private String name;
    @c_2(a = "country") private String country; //所在国家
    @c_2(a = "province") private String province;
    @c_2(a = "city") private String city;
    @c_2(a = "area") private String area;
}
