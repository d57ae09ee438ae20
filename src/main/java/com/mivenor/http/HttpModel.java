package com.mivenor.http;

import a.a.d.d_2;
import a.a.g_2;
import a.a.h_2;
import a.a.i_2;

import android.util.Log;

import b.e;
import b.x;

import com.b.a.p;
import com.mivenor.calendar.activity.MyApplication;

import d.h;

import es.dmoral.toasty.Toasty;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class HttpModel {

    public <T>  T fetch(Class<T> serviceClass) {
        return HttpFacade.request(serviceClass, true, EncryptMode.ENCRYPT_FAST, 0);
    }

    public <T>  T fetchWithOptions(Class<T> serviceClass, boolean appendParams, boolean appendEncryption, boolean appendBackServer) {
        return HttpFacade.requestFull(serviceClass, appendParams, EncryptMode.ENCRYPT_FAST, 0, true, appendEncryption, appendBackServer);
    }

    private static <T> T newInstance(Class<T> serviceClass) {
        T instance = null;
        try {
            instance = serviceClass.newInstance();
        } catch (Exception ex) {

        }
        return instance;
    }

    public <T extends BaseServerResp>  void subscribe(g_2<T> observable,
                                                      d_2<T> observer,
                                                      Class<T> objClass,
                                                      boolean returnToastInThread) {
        if (observable == null) {
            observable = g_2.a(new i_2<T>() { // 生产工具
                @Override
                public void a(h_2<T> emitter) throws Exception {
                    T viewObject = newInstance(objClass);
                    viewObject.setNetworkError(true);
                    emitter.a(viewObject);
                    emitter.h_();
                }
            });
        }

        observable
            .c(throwable -> {
                throwable.printStackTrace();
                String s = "服务器异常，请稍后再试。";
                if (throwable instanceof h) {
                    h responEx = (h) throwable;
                    String resultString = responEx.a().b();
                    if (resultString != null && resultString.trim().length() > 0) {
                        s = resultString;
                    }
                }
                else if (throwable instanceof p || throwable instanceof JSONException) {
                    s = "数据解析错误";
                }
                else if (throwable instanceof ConnectException) {
                    s = "服务器异常，目前无法连接。";
                }
                else if (throwable instanceof SSLHandshakeException){
                    s = "服务器CA证书验证失败";
                }
                else {
                    s = "服务器异常：" + throwable.getClass().toString() + throwable.getLocalizedMessage();
                }
                Log.d("BaseHttpModel", s);
                final String errorMessage = s;
                if (returnToastInThread) {
                    a.a.a.b.a_2.a().a().a(() -> {
                        Toasty.d(MyApplication.getAppContext(), errorMessage, 1, true).show();
                    });
                }
                T viewObject = newInstance(objClass);
                viewObject.setMessage(s);
                viewObject.setNetworkError(true);
                return viewObject;
            })
            .a((a.a.d.g<T>)responseObject -> {
                if(responseObject == null || !responseObject.isSuccess()){
                    if(returnToastInThread && responseObject != null && !responseObject.isNetworkError()) {
                        String message = "服务器异常";
                        if (responseObject != null && responseObject.isSuccess() == false) {
                            message = responseObject.getMessage();
                        }
                        final String errorMessage = message;
                        a.a.a.b.a_2.a().a().a(() -> {
                            Toasty.d(MyApplication.getAppContext(), errorMessage, 1, true).show();
                        });
                    }
                }
                return true;
            })
            .b(a.a.i.a_2.b())
            .c(a.a.i.a_2.b())
            .a(a.a.a.b.a_2.a())
            .b(observer);
    }
    public <T extends BaseServerResp>  void subscribeDefault(g_2<T> observable,
                                                             d_2<T> observer,
                                                             Class<T> objClass) {
        subscribe(observable, observer, objClass, true);
    }
    protected String getTag(){
        return null;
    }
    public void cancelRequests() {
        String tag = getTag();
        if (tag != null && tag.length() > 0) {
            b.n okHttpClient = new x.a_2().a().s();
            synchronized (okHttpClient) {
                // Check to see if this request is enqueued
                for (e call : okHttpClient.b()) {
                    if (tag.equals(call.a().e())) {
                        call.c();
                    }
                }
                // Check to see if this request is active
                for (e call : okHttpClient.c()) {
                    if (tag.equals(call.a().e())) {
                        call.c();
                    }
                }
            }
        }
    }
}
