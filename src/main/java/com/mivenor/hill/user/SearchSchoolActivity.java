/*
 * Handles search intents delivered to an already running instance. It saves the query extra as a
 * recent search suggestion and then, for a search action, reads the app data bundle sent with the
 * search.
 */
package com.mivenor.hill.user;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

public class SearchSchoolActivity extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String query = intent.getStringExtra(SearchManager.QUERY);

        //remember search word
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                "com.android.cbin.SearchSuggestionSampleProvider", 1);

        // The query is saved before the action check, so any intent carrying a query extra is
        // recorded, not only ACTION_SEARCH ones.
        suggestions.saveRecentQuery(query, null);

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
            if (appData != null) {
                String data = appData.getString("data");
            }
        }
    }
}
