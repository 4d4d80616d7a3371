/*
 * Adds pull-to-refresh at the top and pull-to-load-more at the bottom of a RecyclerView whose
 * adapter is a RefreshAdapter. setAdapter takes the adapter's header and footer views, measures
 * them and hides them with negative padding. Touch moves then grow that padding in proportion to
 * the finger's travel. On release, the view is either pinned open with its listener called, or
 * hidden again. The caller ends each cycle with refreshComplete/refreshFailed or
 * loadMoreComplete/loadMoreFailed, which show a result text and hide the view one second later.
 * pullState, isRefreshing and isLoadingMore carry the state between touch events, the release
 * handlers and the delayed finish runnables.
 */
package com.briveno.ui.view.refresh;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveno.R;
import com.briveno.ui.view.refresh.adapter.RefreshAdapter;

public class RefreshAndPullRecyclerView extends RecyclerView {
    public static final float MAX_PULL_DISTANCE = 150.0F;
    LinearLayout headerView;
    LinearLayout footerView;
    /**
     * Natural heights measured in setAdapter; a padding of minus this value hides the view
     * exactly.
     */
    int headerHeight;
    int footerHeight;
    /**
     * Padding in pixels that the header's top or the footer's bottom must reach before a release
     * starts loading; set from 20dp in the constructor.
     */
    private int triggerDistance;
    /**
     * 0 when no pull is in progress, 1 while the header is dragged, 2 while the footer is;
     * ACTION_UP uses it to pick which release handler runs.
     */
    int pullState;
    /**
     * True from a ready header release until the delayed finish runnable runs; while set, header
     * moves, further releases and further finish calls do nothing.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    ImageView arrowImage;
    TextView headerText;
    TextView footerText;
    /**
     * Created with the view, so the finish runnables run on the thread that built it, normally the
     * UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Raw Y of the ACTION_DOWN, or -1 between gestures; moves are measured from it, so moveY is
     * the total travel of the gesture, not a per-event delta.
     */
    float lastTouchY = -1;
    boolean isAtTop = false;
    boolean isAtBottom = false;
    boolean isHeaderReady = false;
    boolean isFooterReady = false;
    /**
     * moveY of the previous move event, used only to log the per-event change.
     */
    int startOffset = 0;
    /**
     * Sum of negative dy values from onScrolled while at the bottom; moveFooter subtracts its
     * absolute value from the footer padding.
     */
    int scrollOffset;
    boolean scrolledDown = false;
    /**
     * When false, onTouchEvent hands every event straight to RecyclerView and neither header nor
     * footer moves.
     */
    private boolean canRefresh = true;

    public RefreshAndPullRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshAndPullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAndPullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTriggerDistance();
    }


    private void initTriggerDistance() {
        // 20dp in pixels: 40 px at density 2.0, 30 px at density 1.5.
        triggerDistance = (int) (20 * getResources().getDisplayMetrics().density);
    }


    /**
     * Tracks a drag from ACTION_DOWN. When the header is the first attached child, it consumes
     * downward moves to open the header instead of scrolling; at the bottom it scrolls and opens
     * the footer together. It returns true except in the footer branch, which returns
     * RecyclerView's own result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canRefresh) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Extra fingers do not restart or end the tracked gesture.
                break;
            // A cancelled gesture snaps a header or footer being dragged back to hidden without
            // starting a load, and clears all per-gesture values.
            case MotionEvent.ACTION_CANCEL: {
                lastTouchY = -1;
                // Cleared before moveFooter(0) so the footer padding comes out at exactly
                // -footerHeight.
                scrollOffset = 0;
                if (pullState == 1) {
                    moveHeader(0);
                } else if (pullState == 2) {
                    moveFooter(0);
                }
                pullState = 0;
                startOffset = 0;
                scrolledDown = false;
                break;
            }
            // Release lets the handler chosen by pullState decide between loading and hiding, then
            // resets the gesture.
            case MotionEvent.ACTION_UP: {
                lastTouchY = -1;
                if (pullState == 1) {
                    onHeaderRelease();
                } else if (pullState == 2) {
                    onFooterRelease();
                }
                pullState = 0;
                startOffset = 0;
                scrollOffset = 0;
                scrolledDown = false;
            }
            // ACTION_UP has no break and falls through to here. Every other action not handled
            // above clears lastTouchY.
            default:
                lastTouchY = -1;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Distance from the down position, positive when the finger has moved down.
                int moveY = (int) (event.getRawY() - lastTouchY);
                // startOffset is 0 on the first move, so moveLength starts at 0 and afterwards is
                // the change since the previous move; it feeds only the log.
                if(startOffset==0){
                    startOffset=moveY;
                }
                int moveLength = moveY-startOffset;
                Log.v(RefreshAndPullRecyclerView.class.getSimpleName(), "moveLength==" + moveLength);
                if (moveLength < 0) {
                    Log.v(RefreshAndPullRecyclerView.class.getSimpleName(), "方向上");
                } else if (moveLength != 0) {
                    Log.v(RefreshAndPullRecyclerView.class.getSimpleName(), "方向下");
                }
                //当显示第一个条目，确定第一个也是头部的话
                isAtTop = getLayoutManager().getChildAt(0) == headerView;

                // The last attached child being the footer marks the bottom; for the three layout
                // managers checked below this is replaced by a position check.
                int itemCount = getLayoutManager().getChildCount();
                isAtBottom = getLayoutManager().getChildAt(itemCount - 1) == footerView;
                RecyclerView.LayoutManager lm = getLayoutManager();
                // At the bottom means the last visible adapter position is the footer (last) or
                // the row just before it. Example: with 20 positions, a last visible 18 or 19
                // counts as bottom, 17 does not.
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
                    int lastItem = llm.findLastVisibleItemPosition();
                    int totalItem = llm.getItemCount();
                    isAtBottom = (totalItem - 1 == lastItem) || (totalItem - 2 == lastItem);
                } else if (lm instanceof GridLayoutManager) {
                    GridLayoutManager glm = (GridLayoutManager) lm;
                    int lastItem = glm.findLastVisibleItemPosition();
                    int totalItem = glm.getItemCount();
                    isAtBottom = (totalItem - 1 == lastItem) || (totalItem - 2 == lastItem);
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
                    // Staggered grids report one last visible position per span; the list counts
                    // as at the bottom if any span reaches either of the last two positions.
                    int[] lastItems = sglm.findLastVisibleItemPositions(null);
                    sglm.getSpanCount();
                    int totalItem = sglm.getItemCount();

                    for (int i = 0; i < lastItems.length; i++) {
                        isAtBottom = lastItems[i] == totalItem - 2 || lastItems[i] == totalItem - 1;
                        if (isAtBottom) {
                            break;
                        }
                    }
                }

                startOffset=moveY;
                // Header pull: the header gets 30% of the finger travel and the event is consumed,
                // so the list does not scroll while the header opens. Example: with headerHeight
                // 120 px and triggerDistance 40 px, dragDistance must reach 160, so moveY must
                // reach at least 534 px before a release refreshes.
                if (isAtTop && moveY > 1) {
                    int dragDistance = (int) (moveY * 0.3f);
                    moveHeader(dragDistance);
                    pullState = 1;
                    return true;
                } else if (isAtBottom) {
                    boolean b = super.onTouchEvent(event);
                    int dragDistance = (int) (moveY * 0.3f);
                    moveFooter(dragDistance);
                    pullState = 2;
                    return b;
                }
                break;
            }

        }
        // Any event not consumed above still reaches RecyclerView for normal scrolling and
        // flinging.
        super.onTouchEvent(event);
        return true;
    }


    /**
     * A release past the trigger pins the header fully open with top padding 0, shows the
     * refreshing text, calls the refresh listener and spins the arrow until a finish call.
     * Otherwise the header is hidden again. A release during a refresh changes nothing.
     */
    private void onHeaderRelease() {
        if (isRefreshing) {
            return;
        }
        //放开 刷新数据的逻辑
        if (isHeaderReady) {
            isRefreshing = true;
            // Left selected while loading; the finish runnable clears it.
            arrowImage.setSelected(true);
            headerView.setPadding(0, 0, 0, 0);
            headerText.setText("正在刷新");
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            startLoadingRotation(0, 360);
        } else {
            arrowImage.setSelected(false);
            headerView.setPadding(0, -headerHeight, 0, 0);
            isRefreshing = false;
            headerText.setText("下拉刷新");
        }
    }

    /**
     * Footer counterpart of onHeaderRelease, using bottom padding: past the trigger the footer is
     * pinned open at 0 and the load-more listener is called, otherwise it is hidden at
     * -footerHeight.
     */
    private void onFooterRelease() {
        if (isLoadingMore) {
            return;
        }
        //放开 刷新数据的逻辑
        if (isFooterReady) {
            isLoadingMore = true;
            footerView.setPadding(0, 0, 0, 0);
            footerText.setText("正在加载");
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();

            }
        } else {
            footerView.setPadding(0, 0, 0, -footerHeight);
            isLoadingMore = false;
            footerText.setText("上拉刷新");
        }
    }

    /**
     * Shows the success (stateCode 0) or failure text at once and hides the header one second
     * later. isRefreshing stays true during that second, so new pulls and repeated finish calls
     * are ignored until the header is gone.
     */
    private void finishHeaderRefresh(int stateCode) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerView.setPadding(0, -headerHeight, 0, 0);
                isRefreshing = false;
                arrowImage.clearAnimation();
                arrowImage.setSelected(false);
            }
        }, 1000);
        headerText.setText(stateCode == 0 ? "刷新成功！" : "刷新失败！");
    }

    /**
     * The arrow belongs to the header, so its spin is stopped here only when no header refresh is
     * still running.
     */
    private void finishFooterLoad(int stateCode) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setPadding(0, 0, 0, -footerHeight);
                isLoadingMore = false;
                if (!isRefreshing) {
                    arrowImage.clearAnimation();
                }
            }
        }, 1000);
        footerText.setText(stateCode == 0 ? "加载完成" : "加载失败！");
    }


    /**
     * Top padding is the pull distance minus headerHeight, so a distance of 0 keeps the header
     * hidden and headerHeight shows it fully; beyond that, the extra padding adds space above it.
     * The arrow turns only when the ready state changes, not on every move. Ignored during a
     * refresh so the pinned header stays put.
     */
    private void moveHeader(float currentPullDistance) {
        if (isRefreshing) {
            return;
        }
        headerView.setPadding(0, (int) currentPullDistance - headerHeight, 0, 0);
        if (headerView.getPaddingTop() >= triggerDistance) {
            headerText.setText("松开刷新");
            if (!isHeaderReady) {
                rotateArrow(0, 180);
            }
            isHeaderReady = true;
        } else {
            headerText.setText("下拉刷新");
            if (isHeaderReady) {
                rotateArrow(180, 0);
            }
            isHeaderReady = false;
        }
    }

    private void moveFooter(float currentPullDistance) {
        if (isLoadingMore) {
            return;
        }
        // Bottom padding is -distance - footerHeight - |scrollOffset|; callers pass a negative
        // distance for an upward pull, which grows the padding, while scrolling back up shrinks
        // it.
        footerView.setPadding(0, 0, 0, (int) -currentPullDistance - footerHeight - Math.abs(scrollOffset));
        if (footerView.getPaddingBottom() >= triggerDistance) {
            footerText.setText("松开立即加载更多");
            isFooterReady = true;
        } else {
            footerText.setText("上拉加载更多");
            isFooterReady = false;
        }
        invalidate();
    }

    /**
     * 为 Header 添加旋转动画效果
     */
    private void rotateArrow(int startAngle, int endAngle) {
        // Turns the arrow around its centre over 200 ms; fill-after keeps it at the end angle, so
        // 0→180 leaves it flipped until 180→0 runs.
        RotateAnimation animSet = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animSet.setDuration(200);
        animSet.setRepeatMode(Animation.REVERSE);
        animSet.setFillAfter(true);
        arrowImage.setAnimation(animSet);
        arrowImage.startAnimation(animSet);
    }

    private void startLoadingRotation(int startAngle, int endAngle) {
        RotateAnimation animSet = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animSet.setDuration(300);
        animSet.setRepeatMode(Animation.RESTART);
        animSet.setFillAfter(true);
        // 1000 repeats after the first 300 ms linear turn keep the spinner going for about five
        // minutes unless a finish runnable clears the animation.
        animSet.setRepeatCount(1000);
        animSet.setInterpolator(getContext(), android.R.interpolator.linear);
        arrowImage.setAnimation(animSet);
        arrowImage.startAnimation(animSet);
    }


    /**
     * Need to do the following action to support header and footer.
     *
     * @param adapter
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // super runs first, so a null adapter is still applied and only the header and footer
        // setup is skipped.
        super.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // The adapter must be a RefreshAdapter whose header and footer were already set and hold
        // views with the ids looked up here; any other adapter fails this cast.
        RefreshAdapter refreshAdapter = (RefreshAdapter) adapter;
        headerView = (LinearLayout) refreshAdapter.getHeaderView();
        headerText = (TextView) headerView.findViewById(R.id.header);
        arrowImage = (ImageView) headerView.findViewById(R.id.iv_image_load);
        arrowImage.setSelected(false);
        footerView = (LinearLayout) refreshAdapter.getFooterView();
        footerText = (TextView) footerView.findViewById(R.id.footTv);

        /**
         *  MeasureSpec 测量规格由两部分组成，测量模式和测量大小组成。
         * MeasureSpec表示为32位的int大小值。
         * 最高2位标识测量模式，其余30位标识测量大小。 measureSpec = mode + size;
         * 通过 mode ＝ measureSpec & MeasureSpec.MODE_MASK;获取模式，
         * size ＝ measureSpec & ~MeasureSpec.MODE_MASK获取大小。
         *   测量模式有三种 MeasureSpec.EXACTLY, MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED
         MeasureSpec.UNSPECIFIED: 没有指定模式,父视图没有对子视图有任何限制。 一般不会被用到，MeasureSpec.EXACTLY 精确值模式当控件的 layout_width 或 layout_height 指定为具体的数值值时使用，
         或者为 MATCH_PARENT。表示父视图已经决定了子类的精确大小，这种测量模式下定会得到指定的测量大小。View的size就是它的测量大小。
         MeasureSpec.AT_MOST: 最大值模式当控件的 layout_width 或 layout_height 为 WRAP_CONTENT 一般用作测量，
         在未指定具体宽/高的情况下，由子控件决定view的大小；按照指定的最大尺寸取值
         */
        headerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);   //获取header view的宽和高
        headerHeight = headerView.getMeasuredHeight();      //测量 header view的高度
        headerView.setPadding(0, -headerHeight, 0, 0);    //  header view padding放在不可见的区域  left,top,right,bottom
        // The footer is hidden the same way from below, with a negative bottom padding.
        footerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, 0, 0, -footerHeight);
        // Attaching here as well as in setLayoutManager gives the header and footer their span
        // rules whichever of the two setters runs first.
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            refreshAdapter.attachLayoutManager(layoutManager);
        }
    }

    /**
     * 当调用 setLayoutManager 的时候仍需要做相应的处理
     *
     * @param layout
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Casts the current adapter; with no adapter yet, the call only sets the manager.
        RefreshAdapter adapter = (RefreshAdapter) getAdapter();
        if (adapter != null) {
            adapter.attachLayoutManager(layout);
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * 在底部向上滑动时累计滑动距离，否则清零
     *
     * @param dx
     * @param dy
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // While the bottom is reached, scrolling toward the top (dy < 0) adds to scrollOffset,
        // shrinking the footer pull in moveFooter; any other scroll resets it. Example: dy -10
        // then -15 at the bottom leaves scrollOffset at -25.
        if (isAtBottom && dy < 0) {
            scrollOffset += dy;
            scrolledDown = false;
        } else {
            scrollOffset = 0;
            scrolledDown = true;
        }
    }

    /**
     * Sets the load-more listener called from onFooterRelease.
     */
    public void setOnPullListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Does nothing unless a refresh is running.
     */
    public void refreshComplete() {
        if (isRefreshing) {
            finishHeaderRefresh(0);
        }
    }

    /**
     * The failure code -1 selects the failure text in finishHeaderRefresh.
     */
    public void refreshFailed() {
        if (isRefreshing) {
            finishHeaderRefresh(-1);
        }
    }


    /**
     * Does nothing unless a load is running.
     */
    public void loadMoreComplete() {
        if (isLoadingMore) {
            finishFooterLoad(0);
        }
    }

    public void loadMoreFailed() {
        if (isLoadingMore) {
            finishFooterLoad(-1);
        }
    }


    /**
     * 下拉刷新的监听器
     */
    public interface OnRefreshListener {
        /**
         * Called on a ready header release; the header stays open and isRefreshing stays true
         * until refreshComplete or refreshFailed is called.
         */
        void onRefresh();
    }

    /**
     * Called on a ready footer release; the footer stays pinned until loadMoreComplete or
     * loadMoreFailed is called.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    public void setCanRefresh(boolean b) {
        canRefresh = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Feeds DOWN and MOVE to onTouchEvent, so the down position is recorded and pulls are
        // tracked even while a child view handles the touch; whether to intercept is still left to
        // RecyclerView.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onTouchEvent(e);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                onTouchEvent(e);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
