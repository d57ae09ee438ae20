/*
 * Retrofit contract for the term picture upload: one POST whose body is the ready-built request,
 * answered with a BaseServerResp.
 */
package com.mivenor.hill.setting.term.term.upload;

import android.support.annotation.Keep;

import okhttp3.RequestBody;

import com.mivenor.http.BaseServerResp;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * Kept through shrinking because Retrofit builds its proxy from this interface by reflection.
 */
@Keep
public interface UploadTermPicHttpServiceIntf {
    @POST(value = "/api/report/imgRectifyTerm")
    Call<BaseServerResp> uploadTermPic(@retrofit2.http.Body RequestBody body);
}
