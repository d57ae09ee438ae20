/*
 * Response body of the version check. Lombok generates getters, setters and toString, and its
 * equals and hashCode also compare the fields of BaseServerResp.
 */
package com.mivenor.hill.setting.http;

import com.mivenor.http.BaseServerResp;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * /api/app/version 的返回：最新版本、最低可用版本及安装包信息。
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AppVersionResp extends BaseServerResp {
    private int version;
    private int minVersion;
    private String vUrl;
    private String jsUrl;
    private String updateContent;
    private String versionName;
    private String apkSize;
    private String apkUrl;
    private String apkMd5;
}
