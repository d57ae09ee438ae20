/*
 * Declares, for Retrofit, two school searches, both GET requests answered as a QuerySchoolResp
 * stream. One searches by keyword and page number. The other searches by country, province, city
 * and area, with a flag for saving the location.
 */
package com.mivenor.hill.setting.term.school;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.Query;

@Keep
public interface SetSchoolHttpServiceIntf {


    /**
     * Retrofit leaves a null keyword out of the query string, while page is an int and is
     * therefore always sent.
     */
    @retrofit2.http.GET(value = "/api/school/listByKeyword") Observable<QuerySchoolResp> findSchoolByKeywordInPostMethod(
            @Query(value = "keyword") String keyword, @Query(value = "page") int page);

    /**
     * Null region values are left out of the query, while saveLocation is always sent as true or
     * false.
     */
    @retrofit2.http.GET(value = "/api/school/listByProvCity") Observable<QuerySchoolResp> findSchoolByLocationInPostMethod(
            @Query(value = "country") String country, @Query(value = "province") String province,
            @Query(value = "city") String city, @Query(value = "area") String area,
            @Query(value = "saveLocation") boolean saveLocation);



}
