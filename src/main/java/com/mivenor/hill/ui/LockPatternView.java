/*
 * Turns touches on a 3x3 grid into an ordered list of cells and draws it. Every touch point goes
 * through addCellAt, which maps it to a cell, rejects cells already used or points outside a
 * cell's inner circle, and records the cell in both the pattern list and the selected grid.
 * clearPattern empties both, keeping them in step. A press starts a fresh pattern and lifting
 * reports it. onDraw paints all nine circles and lines joining consecutive picks, and listeners
 * always get copies of the list.
 */
package com.mivenor.hill.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock: the finger joins cells into a pattern, and lifting it hands the pattern to
 * the listener.
 */
public class LockPatternView extends View {

    /**
     * Immutable row and column pair, each 0..2; it defines no equals, so two cells compare by
     * identity.
     */
    public static class PatternCell {
        private final int row;
        private final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface LockPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Called as each cell joins the pattern.
         */
        void onPatternDetected(List<PatternCell> pattern);

        /**
         * Called when the finger is lifted with the finished pattern.
         */
        void onPatternEntered(List<PatternCell> pattern);
    }

    private final List<PatternCell> pattern = new ArrayList<PatternCell>();
    /**
     * Mirrors pattern as a lookup, so a cell can join at most once per stroke.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LockPatternListener listener;
    /**
     * Touches are handled only while both this flag and the view's enabled state are true.
     */
    private boolean inputEnabled = true;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 6 px stroke width applies both to the outlines of unpicked cells and to the
        // connecting lines.
        paint.setStrokeWidth(6);
    }

    /**
     * Each cell becomes the char whose code is row * 3 + column, as SignPwdSmallView reads it.
     */
    public static String patternToString(List<PatternCell> pattern) {
        // Example: cells (0,0), (1,1), (2,2) give chars with codes 0, 4 and 8, control characters
        // rather than digit characters.
        StringBuilder sb = new StringBuilder();
        for (PatternCell cell : pattern) {
            sb.append((char) (cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    public void setOnPatternListener(LockPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        // invalidate makes the cleared cells and lines disappear on the next frame.
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    private float cellSize() {
        // The grid fills a square of the shorter side from the top-left corner. Example: a 300 x
        // 450 view gets cells 100 px wide, and the bottom 150 px hold no cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            // Returning false leaves the touch for parent views.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press drops any earlier pattern before onPatternStart, so the listener
                // starts from an empty view.
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // The lift point can still add a final cell before the pattern is reported.
                addCellAt(event.getX(), event.getY());
                if (listener != null) {
                    // A stroke that hit no cell's inner zone reports onPatternCleared rather than
                    // an empty pattern.
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternEntered(new ArrayList<PatternCell>(pattern));
                    }
                }
                return true;
            default:
                // Other actions, such as CANCEL, are consumed without any report, and the pattern
                // stays as drawn.
                return true;
        }
    }

    private void addCellAt(float x, float y) {
        float size = cellSize();
        // Before layout the view has zero size, so no cell can be hit yet.
        if (size <= 0) {
            return;
        }
        // Example: with cells 100 px wide, the point (250, 40) maps to column 2, row 0. Points up
        // to one cell left of or above the view truncate to 0, but the distance test below rejects
        // them.
        int column = (int) (x / size);
        int row = (int) (y / size);
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return;
        }
        // Only the inner part of a cell counts, so a stroke passing near its edge misses it.
        float dx = x - (column + 0.5f) * size;
        float dy = y - (row + 0.5f) * size;
        // size * size / 9 is (size / 3) squared, so the hit zone has a radius of one third of a
        // cell, about 33 px for 100 px cells. The drawn circle is smaller, with radius size / 6.
        if (dx * dx + dy * dy > size * size / 9) {
            return;
        }
        selected[row][column] = true;
        pattern.add(new PatternCell(row, column));
        if (listener != null) {
            // The listener gets a fresh copy after each addition, so changing it does not affect
            // the view's list.
            listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Picked cells are filled in the highlight colour and the rest are outlined in
                // gray, all with radius size / 6.
                paint.setStyle(selected[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(selected[row][column] ? Color.rgb(0x21, 0x96, 0xF3) : Color.GRAY);
                canvas.drawCircle((column + 0.5f) * size, (row + 0.5f) * size, size / 6, paint);
            }
        }
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        // Starting at index 1 means each line has a previous cell; a pattern of one cell draws no
        // line.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine((a.getColumn() + 0.5f) * size, (a.getRow() + 0.5f) * size,
                    (b.getColumn() + 0.5f) * size, (b.getRow() + 0.5f) * size, paint);
        }
    }
}
