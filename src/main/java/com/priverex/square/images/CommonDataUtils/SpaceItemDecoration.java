/*
 * Spaces RecyclerView items evenly by giving every item the same offset on all four sides.
 */
package com.priverex.square.images.CommonDataUtils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the given space on each side of every item, so neighbours end up a full space apart.
 * The callers pad the list itself by the other half.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int halfSpace;

    public SpaceItemDecoration(int space) {
        // This halving is integer division: a space of 9 gives 4 on each side, so neighbours end
        // up 8 apart.
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
