/*
 * Presents a short list of views as a long run of count pager positions, mapping each position
 * back to a real view by modulo so the pager can keep advancing and appear to loop. The same view
 * objects are reused for every cycle.
 */
package com.gartatix.ml.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner轮播图的Adapter
 */
public class BannerPagerAdapter extends PagerAdapter {

    private List<View> views;
    private int itemCount;// 实际view的数量
    private int count;// 伪循环的次数

    /*构造*/
    public BannerPagerAdapter(int count, List<View> views) {
        this.views = new ArrayList<>(itemCount);
        this.views = views;
        this.count = count;
        // The list must not be empty, because instantiateItem divides positions by this size.
        itemCount = views.size();
    }

    @Override
    public int getCount() {
        // 根据循环的次数返回adapter的总数量
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Nothing is removed here; a page's view stays attached until instantiateItem detaches and
     * re-adds it for another position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 100003 with 4 views maps to index 3.
        View view = views.get(position % itemCount);
        // A view can have only one parent, so a view still attached to this container is detached
        // before it is added again.
        if (container.equals(view.getParent())) {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }
}
