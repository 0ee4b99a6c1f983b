/*
 * Linear layout manager whose smooth scroll caps how long a scroll can take: the scroller computes
 * its duration as if no distance were more than 3000 pixels, so long jumps finish at the pace of a
 * 3000-pixel scroll instead of taking longer.
 */
package com.bn.bniu.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

  public FastScrollLinearLayoutManager(Context context) {
    super(context);
  }


  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                     int position) {
    LinearSmoothScroller linearSmoothScroller =
            new LinearSmoothScroller(recyclerView.getContext()) {
              @Override
              public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from the layout manager itself, which the scroller uses to head
                // toward a target that is not yet laid out.
                return FastScrollLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
              }

              @Override
              protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics);
                //控制速度
              }

              @Override
              protected int calculateTimeForScrolling(int dx) {

                // Example: dx 9000 is treated as 3000, so it takes the same time as a 3000-pixel
                // scroll and covers the distance three times as fast.
                if (dx > 3000) dx = 3000;
                return super.calculateTimeForScrolling(dx);
              }
            };

    linearSmoothScroller.setTargetPosition(position);
    startSmoothScroll(linearSmoothScroller);
  }
}
