/*
 * Receives the data index of the tapped page, never the looped pager position.
 */
package com.bn.bniu.widget.banner.listener;

public interface OnPageClickListener {
    void onPageClick(int position);
}
