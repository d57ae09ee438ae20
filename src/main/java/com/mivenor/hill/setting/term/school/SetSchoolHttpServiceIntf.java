package com.mivenor.hill.setting.term.school;

import a.a.g_2;

import android.support.annotation.Keep;

import d.c.t;

@Keep
public interface SetSchoolHttpServiceIntf {


    /**
     * Keyword and page go out under the names in the annotations. This screen always starts a
     * search at page 1.
     */
    @d.c.f(a = "/api/school/listByKeyword") g_2<QuerySchoolResp> findSchoolByKeywordInPostMethod(
            @t(a = "keyword") String keyword, @t(a = "page") int page);

    /**
     * All five values are passed as given, including the saveLocation flag.
     */
    @d.c.f(a = "/api/school/listByProvCity") g_2<QuerySchoolResp> findSchoolByLocationInPostMethod(
            @t(a = "country") String country, @t(a = "province") String province,
            @t(a = "city") String city, @t(a = "area") String area,
            @t(a = "saveLocation") boolean saveLocation);



}
