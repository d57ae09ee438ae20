/*
 * Callbacks the presenter uses to read the form and report the registration outcome; the activity
 * implements them.
 */
package com.mivenor.hill.user.regist;

import com.mivenor.common.base.app.AppBaseView;

public interface UserRegistView extends AppBaseView {
    String getEmail();

    String getPwd();

    boolean validateInput();

    void showActivateDialog(String email, String message);

    void showResetDialog(String email, String message);

    void onRegisterSuccess(String message);

    void onRegisterFailed(String message);
}
