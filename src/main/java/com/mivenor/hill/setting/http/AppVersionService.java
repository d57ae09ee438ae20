package com.mivenor.hill.setting.http;

import a.a.d.d_2;
import a.a.g_2;

import b.n;
import b.x;

import com.mivenor.http.HttpModel;

public class AppVersionService extends HttpModel {
    AppVersionHttpServiceIntf httpService;

    public AppVersionService() {
        if(httpService == null) {
            httpService = super.fetch(AppVersionHttpServiceIntf.class);
        }
    }

    // returns true if the request was not sent
    public boolean requestLatestVersion(
            String app,
            String os,
            int appVersion,
            d_2<AppVersionResp> callback,
            boolean showWaiting)
    {
        if ( httpService != null) {
            g_2<AppVersionResp> userClassInfoObservable = httpService.getLastestVersionByPostMethod(app, os, appVersion);
            if (userClassInfoObservable != null) {
                super.subscribe(userClassInfoObservable, callback, AppVersionResp.class, showWaiting);
                return false;
            }
        }
        return true;
    }

    @Override
    protected String getTag() {
        return null;
    }

    // cancel the calls carrying this model's tag
    @Override
    public void cancelRequests() {
        final String tag = getTag();
        if(tag != null && tag.length() > 0) {
            x okHttpClient = new x.a_2().a();
            n s = okHttpClient.s();
            synchronized(s) {
                for(b.e call : s.b()) {
                    if(tag.equals(call.a().e())) {
                        call.c();
                    }
                }
                for(b.e call : s.c()) {
                    if(tag.equals(call.a().e())) {
                        call.c();
                    }
                }
            }
        }
    }
}
