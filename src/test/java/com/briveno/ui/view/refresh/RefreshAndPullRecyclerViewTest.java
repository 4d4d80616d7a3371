/*
 * Robolectric test that puts a RefreshAndPullRecyclerView into an activity, with a RefreshAdapter
 * of three text rows plus a header and footer, and drives it with raw touch events. It checks that
 * a short pull and a cancelled pull do not refresh. A long enough pull must call onRefresh once,
 * show "正在刷新" and open the header to padding 0. An upward drag must then call onLoadMore once and
 * show "正在加载".
 */
package com.briveno.ui.view.refresh;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briveno.R;
import com.briveno.ui.view.refresh.adapter.RefreshAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshAndPullRecyclerViewTest {

    /**
     * Sends a down, one move for each later y and an up at the last y; a single y makes a tap.
     */
    private static void drag(RefreshAndPullRecyclerView list, float... ys) {
        list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
    }

    @Test
    public void pullDownRefreshesAndPullUpAtTheEndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the first and the last entries stand for the header and the footer
        RefreshAdapter<String> adapter = new RefreshAdapter<String>(Arrays.asList("", "a", "b", "c", ""), null) {
            @Override
            public RefreshViewHolder createItemHolder(ViewGroup parent, int viewType) {
                return new RefreshViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void bindData(String data) {
                        ((TextView) itemView).setText(data);
                    }
                };
            }

            @Override
            public void bindItem(RefreshViewHolder holder, String data) {
                holder.bindData(data);
            }
        };
        // Attaches the header and footer views that getHeaderView and getFooterView return below.
        adapter.addHeaderAndFooter(activity);
        RefreshAndPullRecyclerView list = new RefreshAndPullRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending layout so the list has its rows before any touch.
        ShadowLooper.idleMainLooper();
        // The first slot counts onRefresh and the second counts onLoadMore; an array lets the
        // anonymous listeners change them.
        final int[] calls = new int[2];
        list.setOnRefreshListener(new RefreshAndPullRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }
        });
        list.setOnPullListener(new RefreshAndPullRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });

        TextView header = (TextView) adapter.getHeaderView().findViewById(R.id.header);
        drag(list, 100, 200);
        assertEquals("a short pull doesn't refresh", 0, calls[0]);
        // The header's top padding after a pull that did not refresh, used below as the collapsed
        // value.
        int collapsed = adapter.getHeaderView().getPaddingTop();
        list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, 500, 0));
        list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 10, 500, 0));
        // This tap checks that the cancel ended the pull: its up must not refresh, and the header
        // must be back at the collapsed padding.
        drag(list, 300);
        assertEquals("a tap after a cancelled pull doesn't refresh", 0, calls[0]);
        assertEquals(collapsed, adapter.getHeaderView().getPaddingTop());
        // A pull of 400 px over two moves, longer than the 100 px pull that was too short.
        drag(list, 100, 300, 500);
        assertEquals(1, calls[0]);
        assertEquals("正在刷新", header.getText().toString());
        assertEquals(0, adapter.getHeaderView().getPaddingTop());

        TextView footer = (TextView) adapter.getFooterView().findViewById(R.id.footTv);
        // An upward drag of 300 px after the refresh, which must call onLoadMore.
        drag(list, 400, 350, 100);
        assertEquals(1, calls[1]);
        assertEquals("正在加载", footer.getText().toString());
    }
}
