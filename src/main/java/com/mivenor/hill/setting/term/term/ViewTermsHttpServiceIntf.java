package com.mivenor.hill.setting.term.term;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.f;
import d.c.t;

@Keep
public interface ViewTermsHttpServiceIntf {

    /**
     * resetSchool carries the willChangeSchool flag on the first load, and page starts at 1.
     */
    @f(a = "/api/terms/listBySchool")
    g_2<QueryTermResp>
    findTermBySchoolInPostMethod(@t(a = "schoolNo") int schoolNo,
                                 @t(a = "page") int page,
                                 @t(a = "resetSchool") boolean resetSchool,
                                 @t(a = "holidayLET") long holidayLET,
                                 @t(a = "termLET") long termLET);
}
