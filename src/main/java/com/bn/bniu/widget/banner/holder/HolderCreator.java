/*
 * Called for every page the pager instantiates, and each call must return a new holder.
 */
package com.bn.bniu.widget.banner.holder;

/**
 * Makes the holder of one banner page.
 */
public interface HolderCreator<T> {
    T createHolder();
}
