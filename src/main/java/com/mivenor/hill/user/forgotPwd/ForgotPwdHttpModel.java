package com.mivenor.hill.user.forgotPwd;

import a.a.d.d_2;
import a.a.d.e;
import a.a.g_2;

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

    /**
     * Returns without calling the callback when there is no service or request object, so the
     * caller then gets no response.
     */
    public void resetPwd(UserForgotPwdVO forgotPwdVO, d_2<UserForgotPwdRespVO> callback){
        if (service == null){
            return;
        }
        g_2<UserForgotPwdRespVO> respO = service.getPwdByPostMethod(forgotPwdVO.getEmail());
        if (respO == null) {
            return;
        }
        // A failed request becomes an unsuccessful response carrying "server error:" plus the
        // error message, so the callback still runs with it.
        respO.c((e<Throwable, UserForgotPwdRespVO>) error -> {
            String errMsg = "server error:".concat(error.getLocalizedMessage());
            Log.d("UserForgotPwdHttpModel", "errMsg");
            a.a.a.b.a_2.a().a().a(() -> Toasty.d(MyApplication.getAppContext(), errMsg, Toast.LENGTH_LONG, true).show());
            UserForgotPwdRespVO forgotPwdRespVO = new UserForgotPwdRespVO();
            forgotPwdRespVO.setSuccess(false);
            forgotPwdRespVO.setMessage(errMsg);
            return forgotPwdRespVO;
        }).a((a.a.d.g<UserForgotPwdRespVO>) responseResVO -> {
            if (!(responseResVO != null && responseResVO.isSuccess())) {
                Log.d("UserForgotPwdHttpModel", "responseResVO!=null && responseResVO.isSuccess()");
                String errMsg = responseResVO.getMessage();
                if (errMsg != null && errMsg.length() > 0) {
                    a.a.a.b.a_2.a().a().a(() -> Toast.makeText(MyApplication.getAppContext(), errMsg, Toast.LENGTH_LONG).show());
                }
            }
            return true;
        }).b(a.a.i.a_2.b()).c(a.a.i.a_2.b()).a(a.a.a.b.a_2.a()).b(callback);
    }
}
