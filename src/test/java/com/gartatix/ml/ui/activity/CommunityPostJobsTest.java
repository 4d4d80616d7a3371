/*
 * Covers a post's page, a comment's replies page and the list of the user's own posts against the
 * test server. Posts and comments are created through CommunityTestSupport.post calls to server
 * endpoints before the screen is built. Each test acts on the screen's views, then checks both
 * what the screen shows and what the server answers to a new query, such as the post detail, the
 * wallet or the post list. Sheets and dialogs held by fragments are found by the tag that
 * fragment() looks up.
 */
package com.gartatix.ml.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.fragment.PublishHintFragment;
import com.gartatix.ml.ui.fragment.ReportFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.util.UserManager;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.gartatix.ml.ui.CommunityTestSupport.click;
import static com.gartatix.ml.ui.CommunityTestSupport.get;
import static com.gartatix.ml.ui.CommunityTestSupport.post;
import static com.gartatix.ml.ui.CommunityTestSupport.row;
import static com.gartatix.ml.ui.CommunityTestSupport.signIn;
import static com.gartatix.ml.ui.CommunityTestSupport.tap;
import static com.gartatix.ml.ui.CommunityTestSupport.text;
import static com.gartatix.ml.ui.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's page and a comment's replies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostJobsTest {

    /**
     * Takes the digits after a leading {"dynamicId": in the answer: {"dynamicId":42,"a":1} gives
     * "42". An answer that does not start that way comes back unchanged.
     */
    private static String dynamicId(String answer) {
        return answer.replaceAll("^\\{\"dynamicId\":(\\d+),.*", "$1");
    }

    @Test
    public void postPageCommentsLikesFollowsGivesAGiftSharesAndReports() throws Exception {
        TestServer.signUp("发帖人", 2);
        // The post is published before the reader signs in below.
        String dynamicId = dynamicId(post("publishPost", "content", "周末去爬山", "picUrls", "", "videoUrl", ""));
        String userId = signIn("看帖人", 1);
        TestServer.get().store().setCoins(userId, 100);
        CommunitySpecificActivity page = Robolectric.buildActivity(CommunitySpecificActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunitySpecificActivity.class).putExtra("dynamicId", dynamicId)).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> text(root, "周末去爬山") != null);
        assertEquals("还没有人送礼哦", page.tvSendGitfCount.getText().toString());

        page.etComment.setText("一起去吧");
        tap(page.tvSendComment);
        waitFor(() -> text(page.rcyCommunityComment, "一起去吧") != null);
        // One comment sent makes the total read 共1条.
        assertEquals("共1条", page.tvCommentAllCount.getText().toString());

        tap(page.ivZan);
        waitFor(() -> "1".equals(page.tvZanCount.getText().toString()));
        tap(page.cbConcern);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow is checked on the server as well as in the toast.
        assertTrue(post("getDynamicDetail", "dynamicId", dynamicId).contains("\"isFollow\":1"));

        tap(page.ivVaSendGift);
        // Waits until the gift sheet has laid out its first page of gifts and shows the balance of
        // 100.
        waitFor(() -> gifts(page) != null && gifts(page).getChildCount() > 0
                && "100".equals(((TextView) fragment(page, SendGiftFragment.class).getDialog().findViewById(R.id.tv_gift_money)).getText().toString()));
        tap(gifts(page).getChildAt(0));
        tap(fragment(page, SendGiftFragment.class).getDialog().findViewById(R.id.bt_give_gift));
        waitFor(() -> "收到1个礼物".equals(page.tvSendGitfCount.getText().toString()));
        // The wallet is read back from the server; any drop below 100 shows the gift was paid.
        assertTrue(new JsonParser().parse(get("userWallet/" + userId)).getAsJsonObject().get("deposit").getAsInt() < 100);

        tap(page.ivShare);
        // Tapping WeChat replaces the share dialog with a loading dialog, and the test waits until
        // both are closed.
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share.findViewById(R.id.iv_wx));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !share.isShowing() && loading != share && !loading.isShowing());
        // The latest toast is still the one from the gift, so sharing showed no toast of its own.
        assertEquals("发送礼物成功", ShadowToast.getTextOfLatestToast());
        tap(page.ivMore);
        waitFor(() -> fragment(page, ReportFragment.class) != null);
        tap(fragment(page, ReportFragment.class).getDialog().findViewById(R.id.tv_report));
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGiftBeyondTheBalanceOpensTheBuyGoldDialogAndSendsNothing() throws Exception {
        TestServer.signUp("收礼人", 2);
        String dynamicId = dynamicId(post("publishPost", "content", "送我礼物吧", "picUrls", "", "videoUrl", ""));
        // 9 coins are set on the reader's account that signIn returns.
        TestServer.get().store().setCoins(signIn("钱不够", 1), 9);
        CommunitySpecificActivity page = Robolectric.buildActivity(CommunitySpecificActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunitySpecificActivity.class).putExtra("dynamicId", dynamicId)).setup().get();
        waitFor(() -> "还没有人送礼哦".equals(page.tvSendGitfCount.getText().toString()));
        tap(page.ivVaSendGift);
        waitFor(() -> gifts(page) != null && gifts(page).getChildCount() > 0
                && "9".equals(((TextView) fragment(page, SendGiftFragment.class).getDialog().findViewById(R.id.tv_gift_money)).getText().toString()));
        tap(gifts(page).getChildAt(0));
        tap(fragment(page, SendGiftFragment.class).getDialog().findViewById(R.id.bt_give_gift));
        // The dialog shown last must offer buying coins.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买金币") != null);
        // The server must report no gift on the post.
        assertTrue(post("getDynamicDetail", "dynamicId", dynamicId).contains("\"giftNumber\":0"));
    }

    @Test
    public void aCommentsRepliesArePostedAndListed() throws Exception {
        TestServer.signUp("楼主", 2);
        String dynamicId = dynamicId(post("publishPost", "content", "晚安", "picUrls", "", "videoUrl", ""));
        // The comment is posted before the replier signs in, and its id is taken with the same
        // pattern as dynamicId.
        String commentId = post("postComment", "dynamicId", dynamicId, "content", "晚安呀").replaceAll("^\\{\"commentId\":(\\d+),.*", "$1");
        signIn("回复人", 1);
        CommunitySpecificActivity page = Robolectric.buildActivity(CommunitySpecificActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunitySpecificActivity.class).putExtra("dynamicId", dynamicId)).setup().get();
        waitFor(() -> text(page.rcyCommunityComment, "晚安呀") != null);
        // Clicking the comment starts the replies screen with the comment's id as an extra. The
        // replies screen is then built from that same intent.
        click(page.rcyCommunityComment, "晚安呀");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(commentId, opened.getStringExtra("commentId"));

        CommentSpecificActivity replies = Robolectric.buildActivity(CommentSpecificActivity.class, opened).setup().get();
        waitFor(() -> "晚安呀".equals(replies.tvCommentConent.getText().toString()));
        replies.etComment.setText("做个好梦");
        tap(replies.tvSendComment);
        waitFor(() -> text(replies.rcyComment, "做个好梦") != null);
        // One reply sent makes the title read 共1条回复.
        assertEquals("共1条回复", replies.tvCommentTitle.getText().toString());
    }

    @Test
    public void myPostsListsMineAndDeletesOne() throws Exception {
        TestServer.signUp("路人", 1);
        // Another user's post, which the list of my posts must not show.
        post("publishPost", "content", "别人的动态", "picUrls", "", "videoUrl", "");
        signIn("我自己", 2);
        post("publishPost", "content", "我的第一条", "picUrls", "", "videoUrl", "");
        post("publishPost", "content", "我的第二条", "picUrls", "", "videoUrl", "");
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        View root = mine.getWindow().getDecorView();
        waitFor(() -> text(root, "我的第一条") != null && text(root, "我的第二条") != null);
        assertTrue(text(root, "别人的动态") == null);

        tap(row(root, "我的第一条").findViewById(R.id.iv_more));
        waitFor(() -> fragment(mine, ReportFragment.class) != null);
        TextView delete = fragment(mine, ReportFragment.class).getDialog().findViewById(R.id.tv_report);
        // In the list of my posts, the more sheet's one action reads as delete instead of report.
        assertEquals("删除此条动态", delete.getText().toString());
        tap(delete);
        waitFor(() -> text(root, "我的第一条") == null);
        assertTrue(text(root, "我的第二条") != null);
        // The deleted post must be gone from the server's list for this user too.
        assertTrue(!post("getDynamicList", "queryKey", UserManager.getUserInfo().getUserId(), "page", "1", "pageSize", "20").contains("我的第一条"));

        // The top bar's right button opens the publish hint.
        tap(mine.layoutTopbarIvRight);
        assertTrue(fragment(mine, PublishHintFragment.class) != null);
    }

    /**
     * Returns null until the gift sheet, its dialog and the pager's first page all exist, so
     * waitFor can poll it without failing.
     */
    private static RecyclerView gifts(CommunitySpecificActivity page) {
        SendGiftFragment sheet = fragment(page, SendGiftFragment.class);
        if (sheet == null || sheet.getDialog() == null) return null;
        ViewPager pager = sheet.getDialog().findViewById(R.id.vp_gift_show);
        return pager.getChildCount() == 0 ? null : (RecyclerView) pager.getChildAt(0);
    }

    /**
     * The tag looked up is type.toString(), that is "class " and the class name. A fragment added
     * under any other tag is not found and gives null.
     */
    private static <T> T fragment(android.support.v4.app.FragmentActivity page, Class<T> type) {
        return type.cast(page.getSupportFragmentManager().findFragmentByTag(type.toString()));
    }
}
