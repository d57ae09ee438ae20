/*
 * Connects Html5Activity's three view fields to views found under the source view and clears them
 * on unbind, in the form ButterKnife's Unbinder expects.
 */
package com.mivenor.hill.html5;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivenor.calendar.R;
import com.mivenor.common.layout.TopMenuBarLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class Html5Activity_ViewBinding implements Unbinder {
    private Html5Activity target;

    public Html5Activity_ViewBinding(Html5Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field name appears in that error.
        target.topMenuBar = Utils.findRequiredViewAsType(source, R.id.top_menu_bar, "field 'topMenuBar'", TopMenuBarLayout.class);
        target.html5View = Utils.findRequiredViewAsType(source, R.id.html5View, "field 'html5View'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", SmoothProgressBar.class);
    }

    @Override
    public void unbind() {
        Html5Activity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topMenuBar = null;
        target.html5View = null;
        target.progressBar = null;
    }
}
