/*
 * Grid layout manager that computes its own size from item content so the list can wrap its
 * content. onMeasure asks measureChild for a child size once per item, reading it back from the
 * shared childSizes buffer. It adds one child extent per row when vertical, or per column when
 * horizontal, while the other axis takes the first item's extent. An EXACTLY measure spec then
 * overrides the computed value on that axis.
 */
package com.bn.bniu.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * @description ${自定义支持wrap_content的GridLayoutManager}
 */

public class FullyGridLayoutManager extends GridLayoutManager {

  /**
   * Scratch buffer reused for every measured child: width plus horizontal margins, then height
   * plus vertical margins.
   */
  private int[] childSizes;
  final RecyclerView.State scrapState = new RecyclerView.State();

  public FullyGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
    childSizes=new int[2];//sizes[0]:child的宽度。sizes[1]:child的高度
  }

  public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
    childSizes=new int[2];
  }

  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    int widthMode = View.MeasureSpec.getMode(widthSpec);//宽的mode
    int heightMode = View.MeasureSpec.getMode(heightSpec);
    int widthSize = View.MeasureSpec.getSize(widthSpec);//宽的size
    int heightSize = View.MeasureSpec.getSize(heightSpec);
    //实测宽和高
    int width = 0;
    int height = 0;
    //spanCount为列数，也是行数，itemCount为总个数
    final int itemCount = getItemCount();
    final int spanCount = getSpanCount();
    // With no items the loop does not run, and both sizes stay 0 unless the specs are EXACTLY.
    for (int i = 0; i <itemCount ; i++) {
       // Mode is UNSPECIFIED, so wrap_content children measure to their natural size; the size
       // part of the spec is the loop index, not a parent dimension.
       measureChild(recycler,i,View.MeasureSpec.makeMeasureSpec(i,View.MeasureSpec.UNSPECIFIED),
               View.MeasureSpec.makeMeasureSpec(i,View.MeasureSpec.UNSPECIFIED),childSizes);
      //getOrientation获取列表的滑动方向（水平或者垂直）
      if (getOrientation()==LinearLayoutManager.HORIZONTAL){//水平
        //这里第一次（i=0）添加的是item0的宽度，高度就是第一个item的高
        width=i%spanCount==0?width+childSizes[0]:width;
        height=i==0?childSizes[1]:height;
      }else {//否这垂直的计算
        // Vertical example: 7 items with spanCount 3 add a row height at i = 0, 3 and 6, giving 3
        // rows, while the width stays the first item's width.
        height=i%spanCount==0? height+childSizes[1]:height;
        width=i==0?childSizes[0]:width;
      }
    }
    // AT_MOST keeps the summed value as computed; only EXACTLY replaces it with the spec size.
    switch (widthMode) {
      case View.MeasureSpec.EXACTLY://精确值
        width = widthSize;
        break;
      case View.MeasureSpec.UNSPECIFIED://未指定，由实际布局指定
      case View.MeasureSpec.AT_MOST:
        break;
    }
    switch (heightMode) {
      case View.MeasureSpec.EXACTLY:
        height = heightSize;
        break;
      case View.MeasureSpec.UNSPECIFIED:
      case View.MeasureSpec.AT_MOST:
        break;
    }
    setMeasuredDimension(width, height);
  }

  /**
   * called by onMeasure().
   * @param i the position we want to mesure it.
   */
  private void measureChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] sizes) {
    // Positions at or past the adapter's item count are skipped, leaving sizes with the values
    // from the last measured item.
    if (i >= getItemCount()) {

    } else {
      try {
        // Every call fetches position 0, so all items are taken to share item 0's size, and the
        // position argument only gates the call.
        View child = recycler.getViewForPosition(0);//全部的item都是一样的item大小
        if (child != null) {
          RecyclerView.LayoutParams  p= (RecyclerView.LayoutParams) child.getLayoutParams();
          // This layout manager's padding is subtracted from the available space when building
          // each child spec.
          int childWidthSpec= ViewGroup.getChildMeasureSpec(widthSpec,getPaddingLeft()+getPaddingRight(),p.width);
          int childHeightSpec=ViewGroup.getChildMeasureSpec(heightSpec,getPaddingTop()+getPaddingBottom(),p.height);
          child.measure(childWidthSpec,childHeightSpec);
          sizes[0]=child.getMeasuredWidth()+p.leftMargin+p.rightMargin;
          sizes[1]=child.getMeasuredHeight()+p.bottomMargin+p.topMargin;
          // Handing the view back lets later calls and the real layout pass reuse it.
          recycler.recycleView(child);//return to recycler
        }

      } catch (Exception e) {
        // Any failure is printed, and sizes keep the previous item's values.
        e.printStackTrace();
      }
    }
  }
}
