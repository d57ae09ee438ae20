/*
 * Draws a 3-by-3 grid of circles. A cell is filled when its index (row times three plus column) is
 * among the values stored by setPwd, and is only outlined otherwise. setPwd replaces the stored
 * values and requests a redraw. Each onDraw recomputes the radius from the current size before
 * drawing, and draws nothing while the list is empty.
 */
package com.mivenor.hill.setting.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SignPwdSmallView extends View {

	/**
	 * Both are recomputed on every draw by calculateRadius, so they carry nothing from one frame
	 * to the next.
	 */
	private float radius, size;

	private Paint strokePaint, fillPaint;


	/**
	 * Holds the byte values of the last string passed to setPwd; while it is empty the view stays
	 * blank.
	 */
	private List<Integer> pwdList;

	public SignPwdSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		pwdList = new ArrayList<Integer>();
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2);
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void setPwd(String pwd) {
		pwdList = new ArrayList<Integer>();
		// getBytes() uses the platform default charset, and each stored value is the signed byte
		// rather than the character; a null pwd throws here.
		byte bytes[] = pwd.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			pwdList.add((int) bytes[i]);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * size becomes the smaller of the height and one sixth of the width, and radius ends as size /
	 * 8. For a 300 x 40 view, halfWidth is 50, size stays 40, radius is 40 / 4 = 10 and then 5.
	 */
	private void calculateRadius() {
		size=getHeight();
		float halfWidth=getWidth()/3f / 2;
		if(size>halfWidth){
			size=halfWidth;
		}
		radius = size / 4;
		this.radius =  radius/2;
		Log.d("SignPwdSmallView", "width"+getWidth()+", height:"+getHeight()+", radius= "+radius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		calculateRadius();
		if (pwdList == null || pwdList.size() == 0) {
			return;
		}
		drawGrid(canvas);
	}

	private void drawGrid(Canvas canvas) {
		// Columns sit 2.5 radii apart, and the first one starts 2.5 radii left of center, so the
		// middle column lands on the horizontal center.
		float startX = (getWidth() / 2f) - (radius * 2.5f);
		float startY =  (radius + 8);
		float halfRadius = radius / 2;
		for (int i = 0; i < 3; i++) {
			float offsetY = startY + (radius * 2.5f) * i;
			for (int j = 0; j < 3; j++) {
				float offsetX = startX + (radius * 2.5f) * j;
				if (pwdList.contains(i * 3 + j)) {
					canvas.drawCircle(offsetX, offsetY, radius, fillPaint);
				} else {
					canvas.drawCircle(offsetX, offsetY, radius, strokePaint);
				}
			}
		}
	}

}
