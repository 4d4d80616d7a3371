/*
 * Works out the offsets of each grid cell from its position: the column is position modulo
 * spanCount. The side gaps are split so that every cell gives up the same width, and each gap
 * between columns adds up to horizontalSpacing.
 */
package com.gartatix.ml.util.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid with spanCount columns: horizontalSpacing between columns,
 * verticalSpacing between rows, and with includeEdge the same gaps around the outside.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes that each item takes exactly one span; otherwise the column worked out here is
        // wrong.
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and spacing 30, left and right are 30/10, 20/20 and 10/30, so every
            // gap between columns is 30, both edges are 30, and each cell loses 40 px.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets a top gap; each row gets one below it, so every gap between
            // rows is verticalSpacing.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // With 3 columns and spacing 30, left and right are 0/20, 10/10 and 20/0, so each gap
            // between columns is 30 and each cell loses 20 px. Integer division keeps the sums
            // exact: with spacing 10 the values are 0/7, 3/3 and 7/0.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Every row below the first gets the row gap above it.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
