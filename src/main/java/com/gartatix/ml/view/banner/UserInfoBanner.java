/*
 * Shows banner items inside an aspect-ratio frame. A single item is added directly, while several
 * go into a ViewPager that runs through a long looping adapter, advances itself on a timer and
 * drives a dot indicator. The timer is a delayed handler message, and each delivery moves one page
 * and posts the next. Touches stop the timer and restart it. Reflection swaps in a Scroller with a
 * fixed animation length. A SwipeRefreshLayout, if given through setSrl before items are shown, is
 * disabled while the pager is being dragged.
 */
package com.gartatix.ml.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.gartatix.ml.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播Banner
 */
public class UserInfoBanner extends AspectRatioView {

    private static final int MSG_AUTO_SCROLL = 123;
    /**
     * The handler holds only a weak reference to this view, and its messages are the timer ticks.
     */
    private Handler handler = new BannerHandler(this);
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * In seconds; it is multiplied by 1000 when the message is posted.
     */
    private int scrollInterval = 4;// 自动滚动的时间间隔，默认4s
    /**
     * In milliseconds, applied to every page animation through FixedDurationScroller.
     */
    private int scrollDuration = 1600;// 滚动的时间，默认1.6s
    private int itemCount = 0; // 实际view数量
    /**
     * The middle of 200000 positions leaves about 100000 pages in each direction before the pager
     * reaches an end.
     */
    private final static int loopCount = 200000; // 伪循环的循环次数,固定次数,近似无限循环

    public UserInfoBanner(Context context) {
        super(context);
    }

    public UserInfoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始自动轮播
     */
    public void startAutoScroll() {
        // Removing any pending tick first keeps at most one auto-scroll message in the queue.
        stopAutoScroll();
        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, scrollInterval * 1000);
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        handler.removeMessages(MSG_AUTO_SCROLL);
    }

    /**
     * 设置一个item
     */
    public void setItem(BannerItem item) {
        List<BannerItem> bannerItems = new ArrayList<>();
        bannerItems.add(item);
        showItems(bannerItems, scrollInterval, scrollDuration);
    }

    /**
     * 设置item的集合
     */
    public void setItems(List<BannerItem> bannerItems) {
        showItems(bannerItems, scrollInterval, scrollDuration);
    }

    /**
     * 设置轮播的间隔时间
     */
    public void setItemsWithInterval(List<BannerItem> bannerItems, int scrollInterval) {
        showItems(bannerItems, scrollInterval, scrollDuration);
    }

    /**
     * 设置轮播的间隔和滚动的时间
     *
     * @param bannerItems    轮播内容
     * @param scrollInterval 轮播时间间隔
     * @param scrollDuration 滚动的时间长度
     */
    public void setItemsWithIntervalAndDuration(List<BannerItem> bannerItems, int scrollInterval, int scrollDuration) {
        showItems(bannerItems, scrollInterval, scrollDuration);
    }

    /**
     * 显示轮播内容
     *
     * @param bannerItems    轮播内容
     * @param scrollInterval 轮播的时间间隔
     * @param scrollDuration 滚动的时间
     */
    @SuppressLint("NewApi")
    private void showItems(List<BannerItem> bannerItems, int scrollInterval, int scrollDuration) {
        // Null or empty input leaves the current content and timer unchanged.
        if (bannerItems == null || bannerItems.size() == 0) {
            return;
        }
        stopAutoScroll();
        if (bannerItems.size() == 1) {
            removeAllViews();
            // A single item gets no pager, indicator or auto scroll, and the interval and duration
            // arguments are not stored.
            addView(bannerItems.get(0).createView());
        } else {
            removeAllViews();
            // Inflating with this view as root attaches the layout here and returns this view, so
            // the lookups search the new children.
            View v = inflate(getContext(), R.layout.banner_userinfo, this);
            indicator = (CircleIndicator) v.findViewById(R.id.indicator);
            viewPager = (ViewPager) v.findViewById(R.id.viewpager);
            this.scrollInterval = scrollInterval;
            this.scrollDuration = scrollDuration;
            itemCount = bannerItems.size();
            // Two items get four views (A, B, A, B), so the previous and next pages kept by the
            // pager are never the same view object.
            int viewCount = itemCount == 2 ? 4 : itemCount;// 伪循环时viewpager的view数量
            ArrayList<View> views = new ArrayList<>(viewCount);
            for (int i = 0; i < viewCount; i++) {
                // Views cycle through the items by modulo; four views over two items use items 0,
                // 1, 0, 1.
                views.add(bannerItems.get(i % itemCount).createView());
            }
            viewPager.setAdapter(new BannerPagerAdapter(loopCount, views));
            // Starts near the middle on a multiple of viewCount so the first page shows view 0;
            // with 3 views, 100000 - 100000 % 3 gives 99999.
            int initItem = loopCount / 2 - (loopCount / 2) % viewCount;// 初始item
            viewPager.setCurrentItem(initItem);
            // 设置viewpager自定义的滚动时间
            try {
                // Replaces ViewPager's private mScroller; if the field is missing or not
                // accessible, the default duration stays and the error is only printed.
                Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
                mScrollerField.setAccessible(true);
                FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), null, this.scrollDuration);
                mScrollerField.set(viewPager, scroller);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            // 启动轮播
            startAutoScroll();
            // 手指抬起或取消时重新开始计时轮播
            viewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    // Returning false lets the pager still handle every touch, and lifting the
                    // finger restarts the full interval.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        stopAutoScroll();
                        startAutoScroll();
                    }
                    return false;
                }
            });
            // The listener is only added when setSrl was called before this point.
            if(swipeRefreshLayout!=null){
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Any state other than dragging, such as idle or settling, turns refresh
                        // back on.
                        if(state==ViewPager.SCROLL_STATE_DRAGGING){// 禁用下拉刷新
                            swipeRefreshLayout.setEnabled(false);
                        }else {// 恢复下拉刷新
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                    }
                });
            }
            // The indicator's dot sizes depend on its laid-out height, so setup waits for the
            // first global layout and then unregisters itself so it runs only once.
            indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressLint("NewApi")
                public void onGlobalLayout() {

                    // removeGlobalOnLayoutListener is the name this method has before API 16.
                    if (Build.VERSION.SDK_INT < 16) {
                        indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // Uses the real item count, not the view count, so two items show two dots.
                    indicator.setup(viewPager, itemCount);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Watches touches without taking them: a press pauses the timer and a release or cancel
        // restarts it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        // Returning false keeps the events flowing to the pager.
        return false;
    }

    /**
     * 将dp转为px
     */
    public int dp2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void setSrl(SwipeRefreshLayout swipeRefreshLayout){
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * 自定义Banner的ViewPager的滚动时间
     */
    private class FixedDurationScroller extends Scroller {

        /**
         * Animation length in milliseconds used for every scroll.
         */
        int duration;

        FixedDurationScroller(Context context, int duration) {
            super(context);
            this.duration = duration;
        }

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @SuppressLint("NewApi")
        FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel, int duration) {
            super(context, interpolator, flywheel);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so user flings and timed moves run for the same
            // length.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * 轮播消息处理，防止Handler造成内存泄露
     */
    private static class BannerHandler extends Handler {
        private final WeakReference<UserInfoBanner> bannerRef;

        BannerHandler(UserInfoBanner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            // The banner may already have been collected, in which case the tick is dropped.
            if (bannerRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_AUTO_SCROLL: {
                    UserInfoBanner banner = bannerRef.get();
                    if (banner.viewPager != null) {
                        // Moves one page forward, then queues the next tick; the loop ends when no
                        // pager exists or the messages are removed.
                        banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() + 1);
                        banner.startAutoScroll();
                    }
                }
                break;
            }
        }
    }
}
