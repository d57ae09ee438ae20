/*
 * Screen contract the presenter uses to read and check the email and to report the send result.
 */
package com.mivenor.hill.user.forgotPwd;

import com.mivenor.common.base.app.AppBaseView;

public interface ForgotPwdView extends AppBaseView {

    String getEmail();

    boolean validateEmail();

    void onSendSuccess(String message);

    void onSendFailure(String message);
}
