/*
 * Adds nothing to LinearLayoutManager: its one constructor passes context, orientation and reverse
 * order straight through.
 */
package com.drateren.wallphotoframe.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager of the frame list.
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
