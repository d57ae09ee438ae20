/*
 * Connects the add-term screen to the HTTP model: addTerm forwards a Term, and when the response
 * arrives its message is shown as a success or an error depending on isSuccess.
 */
package com.mivenor.hill.setting.term.term.add;

import com.mivenor.hill.common.vo.Term;

public class AddTermPresenter {
    private AddTermView view;
    private AddTermHttpModel model;

    public AddTermPresenter(AddTermView view) {
        this.view = view;
        // Each presenter creates and owns its own model.
        this.model = new AddTermHttpModel();
    }

    public void addTerm(Term term) {
        model.addTerm(term,
                addTermRespVO -> {
                    if (addTermRespVO.isSuccess()) {
                        view.showSuccess(addTermRespVO.getMessage());
                    } else {
                        view.showError(addTermRespVO.getMessage());
                    }
                });
    }
}
