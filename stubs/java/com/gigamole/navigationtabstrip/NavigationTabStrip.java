// Stand-in for NavigationTabStrip (com.gigamole.navigationtabstrip, devlight), which no registry serves.
// Written from its callers (ScheduleFragment): a row of titles with a strip under the selected one.
// Titles come from the layout's android:entries (a string-array).
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View {

    public enum StripType { LINE, POINT }

    public enum StripGravity { BOTTOM, TOP }

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private String[] titles = new String[0];
    private int index = 0;
    private int stripColor = Color.RED;
    private float stripWeight = 6;
    private float stripFactor = 2;
    private StripType stripType = StripType.LINE;
    private StripGravity stripGravity = StripGravity.BOTTOM;
    private float cornersRadius = 0;
    private int animationDuration = 0;
    private int inactiveColor = Color.GRAY;
    private int activeColor = Color.BLACK;
    private OnTabStripSelectedIndexListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int arrayId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
            if (arrayId != 0) {
                titles = context.getResources().getStringArray(arrayId);
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public int getTabIndex() {
        return index;
    }

    public void setTabIndex(int tabIndex) {
        setTabIndex(tabIndex, false);
    }

    /**
     * Selects a tab. The listener hears onStartTabSelected before the index changes and
     * onEndTabSelected after; an index outside the titles is ignored.
     */
    public void setTabIndex(int tabIndex, boolean force) {
        if (tabIndex < 0 || tabIndex >= titles.length || (tabIndex == index && !force)) {
            return;
        }
        if (listener != null) {
            listener.onStartTabSelected(titles[tabIndex], tabIndex);
        }
        index = tabIndex;
        // The strip moves at once, and both listener calls fire together here; the library
        // animates the strip for the animation duration and calls onEndTabSelected when that
        // animation ends.
        invalidate();
        if (listener != null) {
            listener.onEndTabSelected(titles[tabIndex], tabIndex);
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    public void setStripColor(int color) {
        stripColor = color;
        invalidate();
    }

    public void setStripWeight(float weight) {
        stripWeight = weight;
        invalidate();
    }

    public void setStripFactor(float factor) {
        // The factor is stored but never read in this stub, while the library uses it to shape the
        // strip's movement between tabs.
        stripFactor = factor;
    }

    public void setStripType(StripType type) {
        stripType = type;
        invalidate();
    }

    public void setStripGravity(StripGravity gravity) {
        stripGravity = gravity;
        invalidate();
    }

    public void setCornersRadius(float radius) {
        cornersRadius = radius;
        invalidate();
    }

    public void setAnimationDuration(int duration) {
        // The duration is stored but never read here, so no change of tab is animated.
        animationDuration = duration;
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        invalidate();
    }

    public void setActiveColor(int color) {
        activeColor = color;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0 || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int tab = (int) (event.getX() / ((float) getWidth() / titles.length));
            setTabIndex(Math.max(0, Math.min(titles.length - 1, tab)));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / titles.length;
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == index ? activeColor : inactiveColor);
            canvas.drawText(titles[i], tabWidth * i + tabWidth / 2f, baseline, textPaint);
        }
        stripPaint.setColor(stripColor);
        float left = tabWidth * index;
        float top = stripGravity == StripGravity.BOTTOM ? getHeight() - stripWeight : 0;
        if (stripType == StripType.POINT) {
            canvas.drawCircle(left + tabWidth / 2f, top + stripWeight / 2f, stripWeight / 2f, stripPaint);
        } else {
            canvas.drawRoundRect(new RectF(left, top, left + tabWidth, top + stripWeight), cornersRadius, cornersRadius, stripPaint);
        }
    }
}
