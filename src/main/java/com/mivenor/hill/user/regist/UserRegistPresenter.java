/*
 * Sits between the registration view and the service. onSubmit validates through the view, sends
 * the email and password, and turns the reply into a view callback based on the success flag and
 * the server's nextAction code. The two request methods send the follow-up mails offered by the
 * dialogs and show the server's message as a success or error toast.
 */
package com.mivenor.hill.user.regist;

import com.mivenor.calendar.activity.MyApplication;

import es.dmoral.toasty.Toasty;

public class UserRegistPresenter {

    private UserRegistService service;
    private UserRegistView view;

    public UserRegistPresenter(UserRegistView view) {
        this.view = view;
        this.service = new UserRegistService();
    }

    /**
     * Shows the server's message in a green or red toast depending on isSuccess; nothing is sent
     * back to the view.
     */
    public void requestPwdReset(String email){
        this.service.resetPwd(email, (ResetPwdResp resp) -> {
            String message = resp.getMessage();
            if (resp.isSuccess()) {
                Toasty.success(MyApplication.getAppContext(), message).show();
            } else {
                Toasty.error(MyApplication.getAppContext(), message).show();
            }
        });
    }

    public void requestActivation(String email){
        this.service.activate(email, (ResetPwdResp resp) -> {
            String message = resp.getMessage();
            if (resp.isSuccess()){
                Toasty.success(MyApplication.getAppContext(), message).show();
            } else {
                Toasty.error(MyApplication.getAppContext(), message).show();
            }
        });
    }

    public void onSubmit() {
        // Validates again even though the activity has just done so; on failure nothing is sent,
        // and validateInput shows its own toast.
        if (view.validateInput()) {

            final String email = view.getEmail();
            final String pwd = view.getPwd();

            UserRegistVO vo = new UserRegistVO(email, pwd);
            this.service.regist(vo, (UserRegistResp result) -> {

                final String message = result.getMessage();

                if (result.isSuccess()){

                    view.onRegisterSuccess(message);

                } else {

                    // follow-up action code sent by the server
                    final int nextAction = result.getNextAction();

                    // 100 opens the activation dialog and 200 the reset dialog; any other code
                    // counts as a plain failure.
                    if (nextAction == 100){
                        // The email is re-read from the view when the response arrives, not taken
                        // from the one captured at submit.
                        view.showActivateDialog(view.getEmail(), message);

                    } else if (nextAction == 200) {

                        view.showResetDialog(view.getEmail(), message);

                    } else {
                        view.onRegisterFailed(result.getMessage());
                    }
                }
            });
        }
    }
}
