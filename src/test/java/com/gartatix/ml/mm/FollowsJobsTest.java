package com.gartatix.ml.mm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.gartatix.ml.ui.activity.ProfileTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follows screen: the users one follows, unfollow from the row, a row opens the other profile screen. */
@RunWith(RobolectricTestRunner.class)
public class FollowsJobsTest {

    /**
     * Lays the list out first so its children exist, then counts only children holding a follow
     * button, leaving any other children of the list out.
     */
    private static int rows(RecyclerView list) {
        layout(list);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_follow) != null) rows++;
        }
        return rows;
    }

    @Test
    public void followedUsersAreListedAndUnfollowed() throws Exception {
        String first = signIn("甲", 2);
        String second = signIn("乙", 2);
        String me = signIn("关注者", 1);
        post("follow", "userId", me, "followUserId", first);
        post("follow", "userId", me, "followUserId", second);
        FollowsActivity screen = Robolectric.buildActivity(FollowsActivity.class).setup().get();
        RecyclerView list = find(screen.findViewById(R.id.refresh_recycler), RecyclerView.class);
        waitFor(() -> rows(list) == 2);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row == null check keeps the first child that has a follow button.
            if (list.getChildAt(i).findViewById(R.id.tv_follow) != null && row == null) row = list.getChildAt(i);
        }
        // The test does not fix the order of the two followed users, so either name is accepted.
        assertTrue(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString().matches("[甲乙]"));
        assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_follow)).getText().toString());
        click(row);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(row.findViewById(R.id.tv_follow));
        waitFor(() -> rows(list) == 1);
        // The unfollow must also reach the server, whose follow list drops to one entry.
        assertEquals(1, api("follow/list").getAsJsonArray().size());
    }
}
