package com.mivenor.push.miPush;

import a.a.d.d_2;
import a.a.g_2;

import com.mivenor.http.HttpModel;

public class RegistPushClient extends HttpModel {
    RegistPushHttpServiceIntf service;

    RegistPushClient() {
        if (service == null) {
            service = super.fetch(RegistPushHttpServiceIntf.class);
        }
    }

    public void register(RegistPushVO registPush, d_2<RegistPushRespVO> callback) {
        if (service != null) {
            g_2<RegistPushRespVO> res = service.registPush(registPush.getOs(), registPush.getDeviceToken(), registPush.getPsp());
            if (res != null) {
                super.subscribe(res, callback, RegistPushRespVO.class, false);
            }
        }
    }

}
