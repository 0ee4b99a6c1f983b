/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not rebuilt here: a share-board entry.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
}
