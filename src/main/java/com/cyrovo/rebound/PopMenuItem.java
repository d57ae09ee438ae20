/*
 * Immutable pair of title text and icon drawable; PopSubView renders one per menu cell, in Builder
 * order.
 */
package com.cyrovo.rebound;

import android.graphics.drawable.Drawable;

public class PopMenuItem {
    private String title;
    private Drawable icon;

    public PopMenuItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
