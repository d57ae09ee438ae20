/*
 * Base for request models: it gets service proxies from HttpFacade and runs their Observables so
 * that every outcome reaches the observer as a BaseServerResp subtype. subscribe replaces a null
 * Observable with one that emits a network-error object, and turns any stream error into such an
 * object with a message and an optional toast. It also toasts unsuccessful server replies, and it
 * delivers results on the main thread after doing the work on the io scheduler. Subclasses can
 * return a tag from getTag to enable cancelRequests.
 */
package com.mivenor.http;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.util.Log;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import com.google.gson.JsonParseException;
import com.mivenor.calendar.activity.MyApplication;

import retrofit2.HttpException;

import es.dmoral.toasty.Toasty;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class HttpModel {

    public <T>  T fetch(Class<T> serviceClass) {
        // Defaults: appended params, ENCRYPT_FAST, auth, the full interceptor chain and the Base64
        // converter.
        return HttpFacade.request(serviceClass, true, EncryptMode.ENCRYPT_FAST, 0);
    }

    public <T>  T fetchWithOptions(Class<T> serviceClass, boolean appendParams, boolean appendEncryption, boolean jsonHeaders) {
        // appendEncryption is passed as withHeaders, so it switches the whole param, logging,
        // encryption and no-cache chain, not only encryption.
        return HttpFacade.requestFull(serviceClass, appendParams, EncryptMode.ENCRYPT_FAST, 0, true, appendEncryption, jsonHeaders);
    }

    /**
     * Needs an accessible no-argument constructor; any failure is swallowed and null returned.
     */
    private static <T> T newInstance(Class<T> serviceClass) {
        T instance = null;
        try {
            instance = serviceClass.newInstance();
        } catch (Exception ex) {

        }
        return instance;
    }

    public <T extends BaseServerResp>  void subscribe(Observable<T> observable,
                                                      Consumer<T> observer,
                                                      Class<T> objClass,
                                                      boolean returnToastInThread) {
        if (observable == null) {
            observable = Observable.create(new ObservableOnSubscribe<T>() { // 生产工具
                @Override
                public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                    // A single network-error item, so the observer still runs once when there is
                    // nothing to request.
                    T viewObject = newInstance(objClass);
                    viewObject.setNetworkError(true);
                    emitter.onNext(viewObject);
                    emitter.onComplete();
                }
            });
        }

        observable
            .onErrorReturn(throwable -> {
                throwable.printStackTrace();
                String s = "服务器异常，请稍后再试。";
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    // HTTP errors show the response's reason phrase when it is non-blank, else the
                    // generic server message.
                    String resultString = httpException.response().message();
                    if (resultString != null && resultString.trim().length() > 0) {
                        s = resultString;
                    }
                }
                else if (throwable instanceof JsonParseException || throwable instanceof JSONException) {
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
                // The error handler may run on an io thread, so the toast is posted to the main
                // thread.
                if (returnToastInThread) {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        Toasty.error(MyApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG, true).show();
                    });
                }
                T viewObject = newInstance(objClass);
                viewObject.setMessage(s);
                // networkError marks the fallback so the filter below doesn't toast a second time.
                viewObject.setNetworkError(true);
                return viewObject;
            })
            .filter(responseObject -> {
                if(responseObject == null || !responseObject.isSuccess()){
                    if(returnToastInThread && responseObject != null && !responseObject.isNetworkError()) {
                        String message = "服务器异常";
                        if (responseObject != null && responseObject.isSuccess() == false) {
                            message = responseObject.getMessage();
                        }
                        final String errorMessage = message;
                        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                            Toasty.error(MyApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG, true).show();
                        });
                    }
                }
                return true;
            })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }
    public <T extends BaseServerResp>  void subscribeDefault(Observable<T> observable,
                                                             Consumer<T> observer,
                                                             Class<T> objClass) {
        // Same as subscribe with toasts enabled.
        subscribe(observable, observer, objClass, true);
    }
    protected String getTag(){
        return null;
    }
    /**
     * Does nothing unless a subclass overrides getTag with a non-empty tag; then calls whose
     * request tag equals it are cancelled, queued ones first, then running ones.
     */
    public void cancelRequests() {
        String tag = getTag();
        if (tag != null && tag.length() > 0) {
            Dispatcher dispatcher = new OkHttpClient.Builder().build().dispatcher();
            synchronized (dispatcher) {
                // Check to see if this request is enqueued
                for (Call call : dispatcher.queuedCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                // Check to see if this request is active
                for (Call call : dispatcher.runningCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
            }
        }
    }
}
