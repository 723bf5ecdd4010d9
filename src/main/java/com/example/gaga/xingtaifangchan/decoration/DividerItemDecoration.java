/*
 * Draws a 1px line of a fixed colour under each visible child of a RecyclerView. getItemOffsets
 * reserves that pixel below every item, and onDraw paints into it before the children are drawn.
 * The constructor sets only the paint colour.
 */
package com.example.gaga.xingtaifangchan.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的分割线：每行下面一条 1px 浅灰线。调用方只传 LinearLayoutManager.VERTICAL。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * This one value sets both the gap reserved below each row and the height of the line drawn in
     * it, so the two always match.
     */
    private static final int DIVIDER_HEIGHT = 1;

    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's content width, inside the left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, e.g. a child bottom of 200
            // with a margin of 0 gives a rect from 200 to 201.
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, top, right, top + DIVIDER_HEIGHT, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last, gets the 1px bottom offset.
        outRect.set(0, 0, 0, DIVIDER_HEIGHT);
    }
}
