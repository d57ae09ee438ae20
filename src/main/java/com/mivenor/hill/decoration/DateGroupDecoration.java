/*
 * Reserves a band above the first item of each year-and-month group in a RecyclerView and paints a
 * gray label with the year and month in it. getItemOffsets turns each item from the list given to
 * setData into a key, compares that key with currentGroup and records where groups start in
 * groupByPosition. onDraw labels only the recorded positions. Both callbacks move currentGroup, so
 * the results depend on the order in which RecyclerView calls them.
 */
package com.mivenor.hill.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;

import java.util.List;

public class DateGroupDecoration extends RecyclerView.ItemDecoration {
  private Paint textPaint;
  private Paint backgroundPaint;
  private int textSize = 50;
  /** item之间预留的空间，这个地方要大于textSize */
  private int headerHeight = 100;

    /** 没有组的标识 */
  private final int noGroup;
  private int currentGroup;
    //用来保存每组第一个item的位置，和该组的年月
  SparseIntArray groupByPosition;
  List items;
  boolean groupStarted;

    public DateGroupDecoration(){
    groupByPosition = new SparseIntArray(3);
    noGroup = -1;
    groupStarted = false;

    textPaint = new Paint();
    textPaint.setTextSize(textSize);
    textPaint.setColor(Color.RED);

    backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.LTGRAY);
  }

  /**
   * This must run before the list lays out, because getItemOffsets indexes items by adapter
   * position. It also drops the recorded starts, so group starts are worked out again for the new
   * list.
   */
  public void setData(List arr){
      Log.d("DateGroupDecoration", "DateGroupDecoration got arr:" + arr);
    currentGroup = 0;
    this.items = arr;
    groupByPosition  = new SparseIntArray(3);
  }

  /**
   * 在每组第一个item上方绘制年月标题。
   */
  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int childCount = parent.getChildCount();
    for(int i = 0; i < childCount; i++){
        View childView = parent.getChildAt(i);

        int position = parent.getChildAdapterPosition(childView);
        if (groupByPosition.get(position, - 1) != -1){
            int group = groupByPosition.get(position);
            // group / 100 gives the year part and group % 100 the month, which prints without zero
            // padding.
            String header = String.valueOf(group / 100).concat("年").concat(String.valueOf(group % 100)).concat("月");

            RectF r1 = new RectF();
            r1.left = childView.getLeft();
            r1.top = childView.getTop() - headerHeight;
            r1.right = childView.getRight();
            r1.bottom = childView.getTop();
            backgroundPaint.setAlpha(100);
            c.drawRoundRect(r1, 10, 10, backgroundPaint);

            // The baseline is headerHeight/2 above the item top, lowered by a third of the text
            // size. With 100 and 50 that is top - 50 + 16 = top - 34, which puts the text roughly
            // in the middle of the band.
            c.drawText(header, childView.getLeft(), (childView.getTop() - headerHeight/2 + textSize/3), textPaint);
            // This also moves currentGroup, which getItemOffsets compares against on its next
            // calls.
            currentGroup = group;
        }
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

      // RecyclerView clears outRect before each call, so an item that reaches none of the set
      // calls below gets no header space. Example: keys A, A, B at positions 0 to 2 record
      // positions 0 and 2. If position 1 is measured again while currentGroup is B, it takes the
      // smaller-key branch, finds A recorded at 0 and adds nothing.
      int position = parent.getChildAdapterPosition(view);
      int groupId = toDateKey(items.get(position));

      if ((groupId > currentGroup || position == 0)) {
          groupByPosition.put(position, groupId);
          currentGroup = groupId;
          outRect.set(0, headerHeight, 0, 0);
          groupStarted = false;
      } else if (groupId < currentGroup) {
          groupStarted = true;
          currentGroup = groupId;
          // SparseIntArray keeps its keys sorted, so indexOfValue returns the lowest position
          // recorded for this key.
          int index = groupByPosition.indexOfValue(currentGroup);
          // A smaller key not recorded yet, as in a list sorted newest first, starts its group here.
          if (index < 0 || position == groupByPosition.keyAt(index)) {
              groupByPosition.put(position, groupId);
              outRect.set(0, headerHeight, 0, 0);
          }
      } else if (groupStarted) {
          // Reached only after a smaller key has been seen. It reserves the header again when the
          // recorded start of the current group is measured again.
          int index = groupByPosition.indexOfValue(currentGroup);
          if (position == groupByPosition.keyAt(index)) {
              currentGroup = groupId;
              outRect.set(0, headerHeight, 0, 0);
          }
      }

  }

  /**
   * 生成年月的唯一代表数据。
   */
  private int toDateKey(Object item) {
      // Any other type, including null, yields 0.
      int dateKey = 0;
      if (item instanceof CalendarEvent){
          CalendarEvent r = (CalendarEvent)item;
          return r.getYear() * 100 +  r.getMonth();
      }else if (item instanceof DayNote){
          DayNote r = (DayNote)item;
          return r.getYear() * 100 +  r.getMonth();
      }else if (item instanceof AudioRemind){
          AudioRemind r = (AudioRemind)item;
          return r.getYear() * 100 +  r.getMonth();
      }

      return dateKey;
  }
}
