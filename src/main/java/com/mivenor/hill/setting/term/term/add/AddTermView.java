/*
 * View contract for adding a term; showSuccess and showError come from AppBaseView.
 */
package com.mivenor.hill.setting.term.term.add;

import com.mivenor.common.base.app.AppBaseView;

public interface AddTermView extends AppBaseView {
}
