/*
 * Four message callbacks, each taking a note, for reporting successful or failed outcomes.
 */
package com.mivenor.common.base.app;

public interface AppBaseView {

    void showSuccess(String note);
    void showError(String note);
    void onSuccess(String note);
    void onFailure(String note);
}
