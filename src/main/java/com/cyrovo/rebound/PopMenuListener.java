/*
 * Callback for item taps, given the menu and the item's zero-based add order.
 */
package com.cyrovo.rebound;

public interface PopMenuListener {
    void onItemClick(PopMenu popMenu, int position);
}
