/*
 * Sends a device push token to the server through the Retrofit service fetched from HttpModel, and
 * hands the parsed response to the caller's callback.
 */
package com.mivenor.push.miPush;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.mivenor.http.HttpModel;

public class RegistPushClient extends HttpModel {
    RegistPushHttpServiceIntf service;

    RegistPushClient() {
        // service is always null here since fields start null, so fetch builds the service once
        // per client.
        if (service == null) {
            service = super.fetch(RegistPushHttpServiceIntf.class);
        }
    }

    public void register(RegistPushVO registPush, Consumer<RegistPushRespVO> callback) {
        if (service != null) {
            Observable<RegistPushRespVO> res = service.registPush(registPush.getOs(), registPush.getDeviceToken(), registPush.getPsp());
            if (res != null) {
                super.subscribe(res, callback, RegistPushRespVO.class, false);
            }
        }
    }

}
