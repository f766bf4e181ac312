package com.drateren.wallphotoframe.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical linear layout manager of the folder list.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }
}
