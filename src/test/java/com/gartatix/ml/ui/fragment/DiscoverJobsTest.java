/*
 * Tests the discover tab's category pages, the rankings screen and two host lists mounted on their
 * own, reusing the sign-in, click and start helpers of other test classes. The view helpers here
 * walk the view tree. names() and texts() flatten what a list or page shows into space-separated
 * text, first() finds a widget by class, and page() and pageView() pick a child fragment by its
 * class and its "type" argument. Checks match those strings against seeded host names with
 * startsWith or contains, so they depend on the server's seed order. waitUntil polls until the
 * asynchronous loads have filled the lists.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.activity.HelpCenterActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.RankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.gartatix.ml.ui.activity.AccountJobsTest.click;
import static com.gartatix.ml.ui.activity.AccountJobsTest.follow;
import static com.gartatix.ml.ui.activity.MainJobsTest.shown;
import static com.gartatix.ml.ui.activity.MainJobsTest.signedInMain;
import static com.gartatix.ml.ui.activity.StartJobsTest.next;
import static com.gartatix.ml.ui.activity.StartJobsTest.open;
import static com.gartatix.ml.ui.activity.StartJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab (banners, host lists by category, follows), the rankings, and the hot and
 * common-user lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    @Before
    public void setUp() throws Exception {
        // Obtains the shared server before any test step runs.
        TestServer.get();
    }

    /** The names a host list shows, in its order. */
    static String names(RecyclerView list) {
        // Only rows currently laid out as children are read, so off-screen rows never appear.
        // Children without tv_nickname, such as a banner header, are skipped. For rows named A and
        // B the result is "A B ", and an empty list gives "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_nickname);
            if (name != null) {
                out.append(name.getText()).append(' ');
            }
        }
        return out.toString();
    }

    /** The first view of the type under root. */
    static <V extends View> V first(View root, Class<V> type) {
        // Searches depth first, the root before its children and the children in order, and
        // returns the first match or null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The discover page of the given category (its "type") once it shows rows. */
    static RecyclerView page(FindFragment find, int type) throws Exception {
        // A one-element array lets the lambda pass its result out, since a lambda cannot assign a
        // local.
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            for (Fragment page : find.getChildFragmentManager().getFragments()) {
                // Only a visible page of the wanted type counts, since the pager also keeps
                // neighbouring pages alive.
                if (page.getArguments().getInt("type") == type && page.isVisible()) {
                    list[0] = page.getView().findViewById(R.id.rv_new);
                }
            }
            // Ends the wait only when the list has at least one named row; a list still empty
            // keeps the poll going.
            return list[0] != null && !names(list[0]).isEmpty();
        });
        return list[0];
    }

    @Test
    public void discoverShowsBannersAndHostsByCategory() throws Exception {
        TestServer.signUp("新来的", 2);
        TestServer.signUp("发现", 1);
        MainActivity main = signedInMain();
        FindFragment find = (FindFragment) shown(main);

        // The page of type 1 must list the seeded hosts in their server order.
        RecyclerView video = page(find, 1);
        assertTrue(names(video).startsWith("小雪 糖糖 "));
        // The banner is a ViewPager inside banner_hot; clicking its first page must open
        // HelpCenterActivity.
        ViewPager banner = first(video.findViewById(R.id.banner_hot), ViewPager.class);
        banner.getChildAt(0).performClick();
        assertEquals(HelpCenterActivity.class.getName(), next(main));

        // Clicking a category label switches pages, and page() then waits for that type's list to
        // fill.
        click(find.getView(), "新人");
        assertTrue(names(page(find, 2)).startsWith("新来的 "));
        click(find.getView(), "男神");
        assertTrue(names(page(find, 3)).startsWith("阿杰 大伟 "));
    }
    /** The texts a view shows, each followed by a space. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // isShown() also checks ancestors, so text inside hidden containers is left out even
        // though the walk still descends into them.
        if (root.isShown() && root instanceof TextView) {
            out.append(((TextView) root).getText()).append(' ');
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    /** The shown view of the fragment of the given class (and "type", when it has one) under the manager. */
    static View pageView(FragmentManager manager, Class<?> type, int typeArgument) {
        for (Fragment page : manager.getFragments()) {
            // A fragment without arguments matches any typeArgument, and one whose arguments lack
            // "type" reads as 0. The first match in the manager's list wins.
            if (type.isInstance(page) && page.getView() != null
                    && (page.getArguments() == null || page.getArguments().getInt("type") == typeArgument)) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void rankingsListReceiversAndSpendersAndTheirFollowShowsUnderFollows() throws Exception {
        TestServer.signUp("粉丝", 1);
        MainActivity main = signedInMain();
        FindFragment find = (FindFragment) shown(main);
        find.getView().findViewById(R.id.iv_rank).performClick();
        RankActivity rank = follow(main, RankActivity.class);
        FragmentManager pages = rank.getSupportFragmentManager();
        // Waits until both rank pages exist and have loaded: type 1 holds a receiver's name and
        // type 2 a spender's.
        waitUntil(() -> pageView(pages, RankFragment.class, 1) != null && pageView(pages, RankFragment.class, 2) != null
                && texts(pageView(pages, RankFragment.class, 1)).contains("小雪 ")
                && texts(pageView(pages, RankFragment.class, 2)).contains("大伟 "));
        View charm = pageView(pages, RankFragment.class, 1);
        // The charm page must not contain the spender, so the two lists are kept apart.
        assertFalse(texts(charm).contains("大伟 "));

        // following the first of the charm list puts her under the discover tab's follows
        String first = ((TextView) charm.findViewById(R.id.tv_1)).getText().toString();
        // Following the first entry must hide its iv_1 button once the server has answered.
        charm.findViewById(R.id.iv_1).performClick();
        waitUntil(() -> charm.findViewById(R.id.iv_1).getVisibility() == View.GONE);
        // The follows page is the ConcernFragment of type 1 among the discover tab's child
        // fragments. It is polled until it lists the followed name.
        click(find.getView(), "关注");
        waitUntil(() -> names(pageView(find.getChildFragmentManager(), ConcernFragment.class, 1)
                .findViewById(R.id.rv_concern)).contains(first + " "));
    }
    /** Neither list is shown by any screen of the program; here each stands in a plain host. */
    @Test
    public void hotListAndCommonUserListShowTheHosts() throws Exception {
        TestServer.signUp("热门", 1);
        // A bare FragmentActivity hosts each list, and commitNow makes the fragment's view exist
        // before the wait starts.
        FragmentActivity host = open(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindHotFragment.newInstance(1)).commitNow();
        // The list of FindHotFragment.newInstance(1) must begin with the first seeded host, and
        // its banner must be shown.
        waitUntil(() -> names(host.findViewById(R.id.rv_hot)).startsWith("小雪 "));
        assertTrue(host.findViewById(R.id.banner_hot).isShown());

        FragmentActivity other = open(FragmentActivity.class);
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HaoFragment()).commitNow();
        waitUntil(() -> texts(other.findViewById(R.id.rv_myvideo)).contains("小雪 "));
        // The common-user list must show one seeded host but leave out another.
        assertFalse(texts(other.findViewById(R.id.rv_myvideo)).contains("阿杰 "));
    }
}
