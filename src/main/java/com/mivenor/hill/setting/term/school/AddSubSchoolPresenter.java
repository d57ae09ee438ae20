/*
 * Connects the add-branch screen to its service. addSubSchool submits the VO, then passes the
 * server's message to the view's onSuccess or onFailure depending on the response's success flag.
 */
package com.mivenor.hill.setting.term.school;

public class AddSubSchoolPresenter {

    private AddSubSchoolView view;
    private AddSubSchoolService service;

    public AddSubSchoolPresenter(AddSubSchoolView view) {
        this.view = view;
        service = new AddSubSchoolService();
    }

    public void addSubSchool(AddSubSchoolVO vo) {
        service.submit(vo, rsp -> {
            if (rsp.isSuccess()) {
                view.onSuccess(rsp.getMessage());

            }else{
                view.onFailure(rsp.getMessage());
            }
        });
    }
}
