package com.mivenor.hill.setting.term.term.upload;

import android.support.annotation.Keep;

import b.ab;

import com.mivenor.http.BaseServerResp;

import d.b_2;
import d.c.o;

@Keep
public interface UploadTermPicHttpServiceIntf {
    @o(a = "/api/report/imgRectifyTerm")
    b_2<BaseServerResp> uploadTermPic(@d.c.a_2 ab body);
}
