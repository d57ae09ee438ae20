/*
 * Retrofit declaration of the term list request, a GET returning a QueryTermResp observable. It
 * sends the school number, page, reset flag and the holidayLET and termLET values as query
 * parameters.
 */
package com.mivenor.hill.setting.term.term;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public interface ViewTermsHttpServiceIntf {

    /**
     * All five values travel in the query string; the boolean is sent as the text true or false.
     */
    @GET(value = "/api/terms/listBySchool")
    Observable<QueryTermResp>
    findTermBySchoolInPostMethod(@Query(value = "schoolNo") int schoolNo,
                                 @Query(value = "page") int page,
                                 @Query(value = "resetSchool") boolean resetSchool,
                                 @Query(value = "holidayLET") long holidayLET,
                                 @Query(value = "termLET") long termLET);
}
