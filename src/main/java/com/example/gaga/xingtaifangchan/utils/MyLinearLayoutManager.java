/*
 * LinearLayoutManager that reports it cannot scroll vertically, for a list nested inside a
 * ScrollView.
 */
package com.example.gaga.xingtaifangchan.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的列表：自己不竖向滚动，由外层 ScrollView 滚动。
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // With vertical scrolling off, drag gestures reach the outer ScrollView instead.
        return false;
    }
}
