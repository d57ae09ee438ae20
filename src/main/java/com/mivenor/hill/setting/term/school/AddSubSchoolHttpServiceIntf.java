package com.mivenor.hill.setting.term.school;

import a.a.g_2;

import android.support.annotation.Keep;

@Keep
public interface AddSubSchoolHttpServiceIntf {

    @d.c.e
    @d.c.o(a = "/api/school/addSub") g_2<AddSubSchoolResp> addSubSchool(
            @d.c.c_2(a = "mainSchoolNO") int mainSchoolNO,
            @d.c.c_2(a = "name") String name,
            @d.c.c_2(a = "province") String province,
            @d.c.c_2(a = "city") String city,
            @d.c.c_2(a = "area") String area);


}
