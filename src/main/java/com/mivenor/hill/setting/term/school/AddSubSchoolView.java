/*
 * Callback type for the add-branch presenter; onSuccess and onFailure are inherited from
 * AppBaseView.
 */
package com.mivenor.hill.setting.term.school;

import com.mivenor.common.base.app.AppBaseView;

public interface AddSubSchoolView extends AppBaseView{

    }
