/*
 * Exercises the follow, fans and visitor lists and the search by user id against the test server,
 * using ProfileTests' helpers for signing in, raw API calls, clicking and layout. The list helper
 * waits until the quick adapter holds the expected number of rows and then lays the list out.
 * Tapping a row then starts the profile screen, and the test compares the userId that intent
 * carries.
 */
package com.gartatix.ml.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.gartatix.ml.ui.activity.ProfileTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Follows and fans lists, visitors behind the VIP check, and search by user id. */
@RunWith(RobolectricTestRunner.class)
public class UserListJobsTest {

    /**
     * Waits until the BaseQuickAdapter's data holds exactly rows items, then lays the list out so
     * getChildAt finds row views. FansActivity and VisitorActivity both use rcy_visitor here.
     */
    private static RecyclerView list(android.app.Activity screen, int rows) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rcy_visitor);
        waitFor(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size() == rows);
        layout(list);
        return list;
    }

    @Test
    public void followsFansAndVisitorsAreListedAndOpenTheProfiles() throws Exception {
        // Three users sign up in turn. The token of 被关注 is kept so signInAs can switch back to
        // that user after the fan's requests.
        String star = signIn("明星", 2);
        String me = signIn("被关注", 2);
        String myToken = token();
        String fan = signIn("粉丝甲", 1);
        // As the fan, the test follows me and then requests my userInfo; the visitor list later
        // shows the fan as my visitor.
        post("follow", "userId", fan, "followUserId", me);
        api("userInfo/" + me);
        signInAs(me, myToken);
        post("follow", "userId", me, "followUserId", star);

        // Extra type 1 opens the list titled 我的关注 with the star in it, and type 2 opens the fans
        // list with the fan in it.
        FansActivity follows = Robolectric.buildActivity(FansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("type", 1)).setup().get();
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.tv_fans_title)).getText().toString());
        click(list(follows, 1).getChildAt(0));
        assertEquals(star, shadowOf(follows).getNextStartedActivity().getStringExtra("userId"));
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("type", 2)).setup().get();
        click(list(fans, 1).getChildAt(0));
        assertEquals(fan, shadowOf(fans).getNextStartedActivity().getStringExtra("userId"));

        // num 1 makes the header read 过去1个人来看过你, and without VIP the fl_not_vip cover stays
        // visible.
        VisitorActivity locked = Robolectric.buildActivity(VisitorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class).putExtra("num", 1)).setup().get();
        TextView count = locked.findViewById(R.id.tv_visitor_number);
        waitFor(() -> "过去1个人来看过你".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.fl_not_vip).getVisibility());
        // After 30 days of VIP and a user info refresh, a new VisitorActivity built without extras
        // lists the fan.
        TestServer.get().store().setVip(me, 30);
        refreshUserInfo();
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        click(list(visitors, 1).getChildAt(0));
        assertEquals(fan, shadowOf(visitors).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void aUserIsFoundByHisId() throws Exception {
        signIn("搜索", 1);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The empty field is refused with a toast at once, so no wait is needed. 999999 needs the
        // server's 用户不存在, and 200002 opens MyInfoActivity with that id.
        click(search, R.id.iv_search);
        assertEquals("用户ID不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("999999");
        click(search, R.id.iv_search);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.et_search)).setText("200002");
        click(search, R.id.iv_search);
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("200002", started.getStringExtra("userId"));
    }
}
