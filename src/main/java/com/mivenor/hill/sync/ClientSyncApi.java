/*
 * Declares the Retrofit endpoint that posts a JSON request body to /api/sync/client and emits the
 * parsed ClientSyncResp through an RxJava Observable.
 */
package com.mivenor.hill.sync;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ClientSyncApi {
    /**
     * 发送提醒、生日和记事。
     *
     * @param body 请求体。
     * @return 服务器的同步结果。
     */
    @POST("/api/sync/client")
    @Headers("Content-Type: application/json;charset=utf8")
    Observable<ClientSyncResp> postSync(
            @Body RequestBody body
    );
}
