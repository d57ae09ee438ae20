/*
 * Retrofit declaration for reporting that a term needs correcting: a form-encoded POST with the
 * term number and a reason, whose reply is left untyped.
 */
package com.mivenor.hill.setting.term.term;

import io.reactivex.Observable;

import android.support.annotation.Keep;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface RectifyTermHttpServiceIntf {
    @FormUrlEncoded
    @POST(value = "/api/report/rectifyTerm")
    Observable<Object> rectifyTermInPostMethod(@retrofit2.http.Field(value = "termNo") long termNo, @retrofit2.http.Field(value = "reason") String reason);

}
