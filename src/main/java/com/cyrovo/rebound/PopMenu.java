/*
 * Builds a full-screen grid menu over an Activity's decor view. Items slide up from below the
 * screen on a Rebound spring and slide back down when the menu is dismissed. Builder collects the
 * Activity, items and listener, and the PopMenu constructor copies them and reads the screen size
 * once. show() calls createViews() to make a fresh container, grid and close button, attaches them
 * to the decor view, then springs every grid child into place. Taps on an item, the grid
 * background or the close button all end in dismiss(), which animates the children out and removes
 * that container when the animation ends.
 */
package com.cyrovo.rebound;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.mivenor.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class PopMenu {
    private GridLayout gridLayout;
    private FrameLayout container;
    private ImageView closeButton;
    private Activity activity;
    private int columnCount;
    /**
     * Order here is both the grid order and the index passed to the listener on click.
     */
    private List<PopMenuItem> items = new ArrayList<>();
    private int animDuration;
    private double tension;
    private double friction;
    private int itemSpacing;
    private int itemVerticalSpacing;
    private PopMenuListener listener;
    private int screenWidth;
    private int screenHeight;
    /**
     * True from show() until dismiss(); dismiss() does nothing while it is false.
     */
    private boolean showing = false;

    /**
     * One spring system shared by every spring this menu creates.
     */
    private SpringSystem springSystem = SpringSystem.create();

    private PopMenu(Builder builder) {
        activity = builder.activity;
        items.clear();
        // Copied into this menu's own list, so items added to the Builder after build() don't
        // appear.
        items.addAll(builder.items);
        columnCount = builder.columnCount;
        animDuration = builder.animDuration;
        tension = builder.tension;
        friction = builder.friction;
        itemSpacing = builder.itemSpacing;
        itemVerticalSpacing = builder.itemVerticalSpacing;
        listener = builder.listener;
        // Screen size is read once here; createViews and both animations use these values, not the
        // current display.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    public void show() {
        // Each show builds new views, so the container is replaced rather than reused.
        createViews();
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        ((ViewGroup)activity.getWindow().getDecorView()).addView(container);
        springIn(gridLayout);
        showing = true;
    }

    public void dismiss() {
        if (showing && gridLayout != null) {
            // The menu shown now; a show() during the animation makes a new one.
            final FrameLayout shown = container;
            animateOut(gridLayout, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup)activity.getWindow().getDecorView()).removeView(shown);
                }
            });
            // Cleared at once, not at animation end, so a repeated dismiss() during the slide-out
            // is ignored.
            showing = false;
        }
    }

    private void createViews() {
        // root view
        container = new FrameLayout(activity);
        // main gridlayout
        gridLayout = new GridLayout(activity);
        // columnCount is a divisor in the layout math below, so it must be positive; Builder's
        // default is 2.
        gridLayout.setColumnCount(columnCount);
        gridLayout.setBackgroundColor(Color.parseColor("#f0ffffff"));

        int itemSpace = dpToPx(activity, itemSpacing);
        int itemVerticalSpace = dpToPx(activity, itemVerticalSpacing);
        // CALCULATE ALL THE SHITS TO LOOK BEAUTIFUL
        int itemWidth = (screenWidth - (columnCount + 1) * itemSpace) / columnCount;
        // Ceiling of items over columns: 5 items in 2 columns gives 2 full rows plus 1 for the
        // remainder, so 3.
        int rowCount = items.size() % columnCount == 0 ? items.size() / columnCount : items.size() / columnCount + 1;
        // Centers the block vertically, treating each row as itemWidth tall: with 3 rows, 360 px
        // items, a 45 px vertical gap and a 1920 px screen, (1920 - 3 * 405 + 45) / 2 = 375, the
        // space above a block of 3 * 360 + 2 * 45 = 1170 px.
        int topMargin = (screenHeight - rowCount * (itemWidth + itemVerticalSpace) + itemVerticalSpace) / 2;
        for (int i = 0; i < items.size(); i++) {
            PopSubView popSubView = new PopSubView(activity);
            popSubView.setPopMenuItem(items.get(i));
            final int index = i;
            popSubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener sees the item's index in add order before the menu starts
                        // dismissing.
                        listener.onItemClick(PopMenu.this, index);
                    }
                    dismiss();
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = itemWidth;
            lp.leftMargin = itemSpace;
            // Items in the first row (i < columnCount) carry the centering margin; later rows only
            // the vertical gap.
            if (i / columnCount == 0) {
                lp.topMargin = topMargin;
            } else {
                lp.topMargin = itemVerticalSpace;
            }
            gridLayout.addView(popSubView, lp);
            // Taps on empty grid area, outside any item, also dismiss.
            gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        container.addView(gridLayout);
        closeButton = new ImageView(activity);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setImageResource(R.drawable.tabbar_compose_background_icon_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Close button sits centered at the bottom, 25 dp above the edge.
        iconLp.bottomMargin = dpToPx(activity, 25);
        container.addView(closeButton, iconLp);
    }

    private void springIn(ViewGroup viewGroup) {
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                springTo(view, screenHeight, 0, tension, friction);
            }
        }
    }

    private void animateOut(ViewGroup viewGroup, AnimatorListenerAdapter listenerAdapter) {
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                // Every child gets the same listener, so onAnimationEnd runs once per child; all
                // slide down by a screen height over animDuration ms.
                view.animate().translationY(screenHeight).setDuration(animDuration).setListener(listenerAdapter).start();
            }
        }
    }

    private void springTo(final View view, float toValue, float fromValue, double tension, double friction) {
        Spring mSpring = springSystem.createSpring();
        // The spring starts at the value passed as toValue and settles at fromValue; each update
        // writes it to translationY, so springIn moves a child from screenHeight below its slot up
        // to 0.
        mSpring.setCurrentValue(toValue);
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
        mSpring.addListener(new SimpleSpringListener() {
            @Override public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                view.setTranslationY(value);
            }
        });
        mSpring.setEndValue(fromValue);
    }

    protected int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private Activity activity;
        private int columnCount = 2; // default 2
        private List<PopMenuItem> items = new ArrayList<>();
        private int animDuration = 300; // milliseconds for the slide-down dismiss animation
        /**
         * Origami-style values handed to SpringConfig.fromOrigamiTensionAndFriction in springTo.
         */
        private double tension = 40;
        private double friction = 5;
        /**
         * Spacings in dp, converted to pixels with dpToPx when the views are built.
         */
        private int itemSpacing = 40;
        private int itemVerticalSpacing = 15;
        private PopMenuListener listener;

        /**
         * Must be set before build(): the PopMenu constructor reads display metrics from this
         * Activity.
         */
        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder addItem(PopMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder setListener(PopMenuListener listener) {
            this.listener = listener;
            return this;
        }

        public PopMenu build() {
            return new PopMenu(this);
        }

    }
}
