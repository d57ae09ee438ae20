/*
 * Callbacks that the school search presenter drives: a page of schools to show, a failed load, and
 * the end of the list.
 */
package com.mivenor.hill.setting.term.school;

import com.mivenor.common.base.app.AppBaseView;
import com.mivenor.hill.common.vo.School;

import java.util.List;

public interface SchoolListView extends AppBaseView {

    /**
     * clearOld true means the city changed, so the list is replaced instead of appended to.
     */
    void showSchools(List<School> result, boolean clearOld);

    void showError();

    void showLastPage();

}
