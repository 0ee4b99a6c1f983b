/*
 * A single callback with no arguments, run when a refresh is to start.
 */
package com.bn.bniu.widget.pullrefresh.listener;

public interface OnRefreshListener {
    void onRefresh();
}
