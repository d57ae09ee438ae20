/*
 * Sends a password-reset request for an email address and delivers the reply to a caller-supplied
 * callback on the main thread. The HTTP service is created in the constructor. resetPwd builds the
 * request, turns any network error into a failed response object, shows a toast for failures, and
 * subscribes with the network work on the io scheduler.
 */
package com.mivenor.hill.user.forgotPwd;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.util.Log;
import android.widget.Toast;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.http.EncryptMode;
import com.mivenor.http.HttpFacade;

import es.dmoral.toasty.Toasty;

public class ForgotPwdHttpModel {

    UserForgotPwdHttpServiceIntf service;

    ForgotPwdHttpModel(){
        if (service == null) {
            service = HttpFacade.request(UserForgotPwdHttpServiceIntf.class, true, EncryptMode.ENCRYPT_SECURE, 0);
        }
    }

    public void resetPwd(UserForgotPwdVO forgotPwdVO, Consumer<UserForgotPwdRespVO> callback){
        if (service == null){
            return;
        }
        Observable<UserForgotPwdRespVO> respO = service.getPwdByPostMethod(forgotPwdVO.getEmail());
        if (respO == null) {
            return;
        }
        // On error the stream does not terminate with an error. It emits a response with success
        // false and a "server error:" message, so the callback still receives a result. The toast
        // is scheduled onto the main thread because this runs off it.
        respO.onErrorReturn(error -> {
            String errMsg = "server error:".concat(error.getLocalizedMessage());
            Log.d("UserForgotPwdHttpModel", "errMsg");
            AndroidSchedulers.mainThread().createWorker().schedule(() -> Toasty.error(MyApplication.getAppContext(), errMsg, Toast.LENGTH_LONG, true).show());
            UserForgotPwdRespVO forgotPwdRespVO = new UserForgotPwdRespVO();
            forgotPwdRespVO.setSuccess(false);
            forgotPwdRespVO.setMessage(errMsg);
            return forgotPwdRespVO;
        }).filter(responseResVO -> {
            if (!(responseResVO != null && responseResVO.isSuccess())) {
                Log.d("UserForgotPwdHttpModel", "responseResVO!=null && responseResVO.isSuccess()");
                String errMsg = responseResVO.getMessage();
                if (errMsg != null && errMsg.length() > 0) {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> Toast.makeText(MyApplication.getAppContext(), errMsg, Toast.LENGTH_LONG).show());
                }
            }
            return true;
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }
}
