package com.mivenor.hill.sync;

import a.a.g_2;

import b.ab;

import d.c.k;
import d.c.o;

public interface ClientSyncApi {
    /**
     * 发送提醒、生日和记事。
     *
     * @param body 请求体。
     * @return 服务器的同步结果。
     */
    @o(a = "/api/sync/client")
    @k(a = "Content-Type: application/json;charset=utf8")
    g_2<ClientSyncResp> postSync(
            @d.c.a_2 ab body
    );
}
