package com.drateren.wallphotoframe.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager of the photo grid.
 */
public class GridLayoutManagerWithSmoothScroller extends GridLayoutManager {

    public GridLayoutManagerWithSmoothScroller(Context context, int spanCount) {
        super(context, spanCount);
    }
}
