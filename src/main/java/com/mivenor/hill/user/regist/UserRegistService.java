/*
 * Wraps the Retrofit interface. Each method builds the request Observable and passes it, with the
 * caller's consumer, to the inherited subscribeDefault, which delivers the parsed reply.
 */
package com.mivenor.hill.user.regist;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.mivenor.http.EncryptMode;
import com.mivenor.http.HttpFacade;
import com.mivenor.http.HttpModel;

public class UserRegistService extends HttpModel {


    private UserRegistHttpServiceIntf intf;

    /**
     * Each new service builds its own proxy through HttpFacade with the ENCRYPT_SECURE mode.
     */
    public UserRegistService() {
        if (intf == null) {
            intf = HttpFacade.request(UserRegistHttpServiceIntf.class,
                    false, EncryptMode.ENCRYPT_SECURE, 0);
        }
    }

    public void regist(UserRegistVO vo,
                       Consumer<UserRegistResp> consumer) {
        // With no proxy or no Observable, the call is dropped and the consumer never runs, so the
        // view receives no callback.
        if (intf != null) {
            Observable<UserRegistResp> upstream = intf.registUserByPostMethod(
                    vo.getEmail(), vo.getPwd()
            );
            if (upstream != null) {
                super.subscribeDefault(upstream, consumer, UserRegistResp.class);
            }
        }
    }

    public void activate(String email, Consumer<ResetPwdResp> consumer){
        if (intf != null) {
            Observable<ResetPwdResp> upstream = intf.activateUser(email);
            if (upstream != null) {
                super.subscribeDefault(upstream, consumer, ResetPwdResp.class);
            }
        }
    }

    public void resetPwd(String email, Consumer<ResetPwdResp> consumer){
        if (intf != null) {
            Observable<ResetPwdResp> upstream = intf.resetPwd(email);
            if (upstream != null) {
                super.subscribeDefault(upstream, consumer, ResetPwdResp.class);
            }
        }
    }
}
