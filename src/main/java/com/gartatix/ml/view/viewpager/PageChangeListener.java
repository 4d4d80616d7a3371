package com.gartatix.ml.view.viewpager;

/**
 * Pages of a ViewPagerLayoutManager list.
 */
public interface PageChangeListener {

    /**
     * The first page is laid out.
     */
    void onInitComplete();

    /**
     * The list settled on position; isNext is true after a move towards the end.
     */
    void onPageSelected(boolean isNext, int position);

    /**
     * The page at position left the screen; isNext is true when it left towards the start.
     */
    void onPageRelease(int position, boolean isNext);
}
