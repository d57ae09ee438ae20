/*
 * Common base for server response bodies that Gson fills from the success, msg, uuid and uid JSON
 * keys, plus a local networkError flag. Lombok generates the getters, equality and the setters
 * that HttpModel's error paths use to build fallback responses.
 */
package com.mivenor.http;

import com.google.gson.annotations.SerializedName;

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
    @SerializedName("success")
    private boolean success;

    @Setter
    @SerializedName("msg")
    private String message;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("uid")
    private int userId;

    @Override
    public String toString() {
        return "BaseServerRespVO(isNetworkError=" + isNetworkError() + ", success=" + isSuccess() + ", msg=" + getMessage()
                + ", uuid=" + getUuid() + ", no=" + getUserId() + ")";
    }
}
