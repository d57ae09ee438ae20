package com.mivenor.hill.setting.term.term;

import com.mivenor.hill.common.vo.Term;

import java.util.List;

public interface ViewTermsView {
    /**
     * When called from ViewTermsPresenter, data is never null and reset is always true.
     */
    void showTerms(List<Term> data, boolean reset);
    void showNetworkError();
    void hideLoading();
}
