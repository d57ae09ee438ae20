package com.mivenor.hill.html5.http;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.c_2;
import d.c.e;
import d.c.o;

@Keep
public interface UpgradeNationalHolidayHttpServiceIntf {

    @o(a = "/api/hld/upNA")
    @e
    g_2<UpgradeNationalHolidayResp> getNewNationalHolidayByPostMethod(
            @c_2(a = "schoolNo") int schoolno);
}
