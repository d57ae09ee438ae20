package com.mivenor.hill.setting.term.term.add;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.c_2;
import d.c.e;
import d.c.o;

@Keep
public interface AddTermHttpServiceIntf {
    /**
     * AddTermHttpModel passes the Term fields in this order, and swapping two of the int
     * parameters would still compile.
     */
    @e
    @o(a = "/api/terms/add")
    g_2<AddTermRespVO> addTermInPostMethod(@c_2(a = "univno") int univNO,
                                           @c_2(a = "name") String termName,
                                           @c_2(a = "year") int year,
                                           @c_2(a = "month") int month,
                                           @c_2(a = "day") int day,
                                           @c_2(a = "weeknum") int weekNum);
}
