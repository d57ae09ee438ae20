package com.mivenor.hill.user.regist;

import a.a.d.d_2;
import a.a.g_2;

import com.mivenor.http.EncryptMode;
import com.mivenor.http.HttpFacade;
import com.mivenor.http.HttpModel;

public class UserRegistService extends HttpModel {


    private UserRegistHttpServiceIntf intf;

    /**
     * intf is always null here, so every service instance builds its own interface.
     */
    public UserRegistService() {
        if (intf == null) {
            intf = HttpFacade.request(UserRegistHttpServiceIntf.class,
                    false, EncryptMode.ENCRYPT_SECURE, 0);
        }
    }

    /**
     * If the interface or upstream is null, nothing is sent and the consumer is never called.
     */
    public void regist(UserRegistVO vo,
                       d_2<UserRegistResp> consumer) {
        if (intf != null) {
            g_2<UserRegistResp> upstream = intf.registUserByPostMethod(
                    vo.getEmail(), vo.getPwd()
            );
            if (upstream != null) {
                super.subscribeDefault(upstream, consumer, UserRegistResp.class);
            }
        }
    }

    public void resetPwd(String email, d_2<ResetPwdResp> consumer){
        if (intf != null) {
            g_2<ResetPwdResp> upstream = intf.resetPwd(email);
            if (upstream != null) {
                super.subscribeDefault(upstream, consumer, ResetPwdResp.class);
            }
        }
    }
}
