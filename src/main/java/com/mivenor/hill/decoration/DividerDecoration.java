/*
 * Draws a thin line after each item of a linear RecyclerView and can also give rows alternating
 * background colors. The constructors load the theme's list divider drawable, and the sized forms
 * add a fill paint in the given color. getItemOffsets reserves dividerSize pixels under every
 * item. onDrawOver paints after the children, drawing either a full-width line under each child or
 * a full-height strip to its right, depending on orientation.
 */
package com.mivenor.hill.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的item分割线
 * 
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Read through obtainStyledAttributes, so divider takes the theme's list divider drawable,
	 * which may be null.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    private Drawable divider;
    private int dividerSize = 2; //分割线的尺寸 默认为2
    private Paint paint;

    /** 布局方向 */
    private int orientation;
    /** 隔行换色 */
    private boolean alternate;

    /**
     * @param context 上下文对象
     * @param orientation 布局方向
     */
    public DividerDecoration(Context context, int orientation,boolean alternate) {
        // Only the two LinearLayoutManager constants pass; any other value throws. paint stays
        // null in this form, so it draws with the theme drawable alone at the default size of 2.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        this.alternate = alternate;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray has to be recycled once read and cannot be used after that.
        a.recycle();
    }



    /**
     * Same as the five-argument form, with alternate set to false.
     */
    public DividerDecoration(Context mContext, int orientation, int dividerSize, int dividerColor){
        this(mContext, orientation,dividerSize,dividerColor,false);
    }

    /**
     * 自定义分割线的尺寸、颜色 默认高度为2
     * @param mContext 上下文对象
     * @param orientation 布局方向
     * @param dividerSize 分割线的大小
     * @param dividerColor 分割线的颜色
     * @param alternate 是否隔行换色
     */
	public DividerDecoration(Context mContext, int orientation,int dividerSize, int dividerColor,boolean alternate) {
        // Chaining to the first constructor still loads the theme drawable. When that drawable is
        // non-null, it and the paint rectangle are both drawn in the same bounds, with the
        // rectangle on top.
        this(mContext, orientation,alternate);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
	}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call's offsets are replaced just below. The space always goes at the bottom,
        // whatever the orientation.
        super.getItemOffsets(outRect, view, parent, state);
        // 每个item底部预留分割线的空间
        outRect.set(0,0,0,dividerSize);
        // With alternate true, this overwrites the item's background by position parity: even
        // positions are light gray and odd ones white. With alternate false, it is left alone.
        if (alternate){
            // A view with no adapter position gets -1, and -1 % 2 is -1 in Java, so that view is
            // painted light gray.
            view.setBackgroundColor(((parent.getChildAdapterPosition(view)%2 == 1?Color.WHITE:Color.LTGRAY)));
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing here rather than in onDraw puts the lines over the children's own content.
        super.onDrawOver(c, parent, state);
        // 绘制垂直分割线
        if (orientation == LinearLayoutManager.VERTICAL) {
            // VERTICAL draws vertical strips to the right of each child. Any other value, which
            // the constructor limits to HORIZONTAL, draws horizontal lines.
            drawHorizontal(c, parent);
        }
        // 绘制水平分割线
        else {
            drawVertical(c, parent);
        }
    }

	/**
	 * 画水平分割线
	 */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 300, bottomMargin 0 and dividerSize 1 gets a line from
            // y 300 to 301 across the padded width, inside the space that getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null){
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null){
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

	
	/**
	 * 画垂直分割线
	 */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts past the child's right edge and margin and spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null){
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null){
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
