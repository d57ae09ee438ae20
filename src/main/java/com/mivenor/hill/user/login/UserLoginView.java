/*
 * The presenter reads and validates inputs first, then reports one outcome per response.
 */
package com.mivenor.hill.user.login;

import com.mivenor.common.base.app.AppBaseView;

public interface UserLoginView extends AppBaseView {
  boolean validateInputs();
  String getEmail();
  String getPassword();
  void onLoginSuccess(String msg);
  void onLoginFailure(String msg);
}
