package com.example.it.bhojpuritube.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts an even gap of spacing pixels between the columns and below each row of a grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount, spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // Outer edges get no gap and the inner gaps add up to spacing. With 2 columns and spacing
        // 10, column 0 gets left 0 and right 5, and column 1 gets left 5 and right 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
