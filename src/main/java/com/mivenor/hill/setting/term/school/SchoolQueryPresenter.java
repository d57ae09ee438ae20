/*
 * Keeps the current city and page for school searches and passes each page's result or failure to
 * a SchoolListView. reload repeats the current page and loadNextPage advances it; both fall back
 * to a default city when none has been searched yet. search fires the request through
 * SchoolSearcher. On any failure the page counter steps back, so the next loadNextPage asks for
 * the same page again.
 */
package com.mivenor.hill.setting.term.school;

import android.util.Log;

import com.mivenor.hill.user.account.UserSession;

public class SchoolQueryPresenter {
    private SchoolListView view;
    private SchoolSearcher searcher;
    private String city;
    /**
     * Page numbers start at 1.
     */
    private int page = 1;

    public SchoolQueryPresenter(SchoolListView view) {
        this.view = view;
        this.searcher = new SchoolSearcher();
    }

    public void reload() {
        if (city == null) {
            city = "北京";
        }

        search(city, page);
    }

    public void loadNextPage() {
        if (city == null) {
            city = "北京";
            page = 1;
        } else {
            page++;
        }

        search(city, page);
    }

    public void search(String city, int page) {
        boolean changed = false;
        // A new city resets the page to 1 and makes the result replace the old list; the same city
        // keeps the caller's page. Example: after city A page 3, search(B, 4) requests B page 1
        // with clearOld true.
        if (!city.equals(this.city)) {
            changed = true;
            this.city = city;
            page = 1;
        }

        this.page = page;

        final boolean clearOld = changed;
        // Copied into finals because the lambda can only capture effectively final locals.
        final int requestedPage = page;
        searcher.searchSchools(city, page, (resp) -> {
            if (resp.isNetworkError()) {
                // Example: a failed request for page 4 leaves page at 3, so loadNextPage asks for
                // 4 again.
                this.page = requestedPage - 1;
                view.showError();
                Log.d("UserLoginPresenter", "服务器？通信出错了。。。");
            } else if (resp.isSuccess()) {
                // A guest login is saved only when no valid token exists and the server marks the
                // user as new.
                if (!UserSession.hasValidToken() && resp.isNewUsr()){
                    UserSession.saveLoginInfo(resp.getUserId(), resp.getUuid(), resp.getToken(), "临时用户");
                }

                // A last-page reply shows its schools, then the end marker.
                if (resp.isLastPage()) {
                    view.showSchools(resp.getSchools(), clearOld);
                    view.showLastPage();
                } else {
                    view.showSchools(resp.getSchools(), clearOld);
                }
            } else {
                this.page = requestedPage - 1;
                view.showError();
                Log.d("UserLoginPresenter", "哪里？出错了。。。");
            }
        });
    }

    public void cancel() {
        searcher.cancelRequests();
    }

}
