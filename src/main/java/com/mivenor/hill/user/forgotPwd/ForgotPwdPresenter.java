/*
 * Connects the forgot-password screen to the HTTP model. submit sends only when the view accepts
 * the email, then routes the reply's success flag to the view's success or failure handler,
 * passing along the server message.
 */
package com.mivenor.hill.user.forgotPwd;

public class ForgotPwdPresenter {

    private ForgotPwdView view;
    private ForgotPwdHttpModel model;

    public ForgotPwdPresenter(ForgotPwdView view) {
        this.view = view;
        this.model = new ForgotPwdHttpModel();
    }

    public void submit() {

        if (this.view.validateEmail()) {
            UserForgotPwdVO userForgotPwdVO = new UserForgotPwdVO(view.getEmail());

            model.resetPwd(
                    userForgotPwdVO,
                    responseResVO -> {
                        if (responseResVO.isSuccess()) {
                            this.view.onSendSuccess(responseResVO.getMessage());
                        } else {
                            this.view.onSendFailure(responseResVO.getMessage());
                        }
                    }
            );
        }
    }
}
