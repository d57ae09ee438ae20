package com.mivenor.http;

import com.b.a.a.c_2;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@EqualsAndHashCode
public class BaseServerResp {
    // set locally when no usable server response was received
    @Setter
    private boolean networkError;

    @Setter
    @c_2(a = "success")
    private boolean success;

    @Setter
    @c_2(a = "msg")
    private String message;

    @c_2(a = "uuid")
    private String uuid;

    @c_2(a = "uid")
    private int userId;

    @Override
    public String toString() {
        return "BaseServerRespVO(isNetworkError=" + isNetworkError() + ", success=" + isSuccess() + ", msg=" + getMessage()
                + ", uuid=" + getUuid() + ", no=" + getUserId() + ")";
    }
}
