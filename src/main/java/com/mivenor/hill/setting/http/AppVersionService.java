/*
 * Wraps the version-query Retrofit service. The constructor obtains the service from
 * HttpModel.fetch, and requestLatestVersion passes the resulting Observable to HttpModel.subscribe
 * along with the caller's callback. cancelRequests cancels OkHttp calls that carry this model's
 * tag.
 */
package com.mivenor.hill.setting.http;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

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
            Consumer<AppVersionResp> callback,
            boolean showWaiting)
    {
        // False is returned only after subscribe has been called; a missing service or Observable
        // falls through to true.
        if ( httpService != null) {
            Observable<AppVersionResp> versionObservable = httpService.getLastestVersionByPostMethod(app, os, appVersion);
            if (versionObservable != null) {
                super.subscribe(versionObservable, callback, AppVersionResp.class, showWaiting);
                return false;
            }
        }
        return true;
    }

    @Override
    protected String getTag() {
        // A null tag makes cancelRequests skip all cancelling.
        return null;
    }

    // cancel the calls carrying this model's tag
    @Override
    public void cancelRequests() {
        final String tag = getTag();
        // Queued and running calls are both scanned while holding the dispatcher's lock, and only
        // calls whose request tag equals the tag are cancelled.
        if(tag != null && tag.length() > 0) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            Dispatcher dispatcher = okHttpClient.dispatcher();
            synchronized(dispatcher) {
                for(okhttp3.Call call : dispatcher.queuedCalls()) {
                    if(tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                for(okhttp3.Call call : dispatcher.runningCalls()) {
                    if(tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
            }
        }
    }
}
