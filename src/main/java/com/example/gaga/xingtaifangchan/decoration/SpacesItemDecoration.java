/*
 * Gives RecyclerView items pixel gaps of space on the left, right and bottom, and adds a top gap
 * only for certain items.
 */
package com.example.gaga.xingtaifangchan.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.left = space;
        rect.right = space;
        rect.bottom = space;

        // Tests the child's adapter item id, not its position: ids 0 to 3 get top = space, so
        // space 8 gives them 8 on every side.
        if (
                        parent.getChildItemId(view) == 0 || parent.getChildItemId(view) == 1
                        || parent.getChildItemId(view) == 2 || parent.getChildItemId(view) == 3) {  //前四个

            rect.top = space;
        }


    }
}
