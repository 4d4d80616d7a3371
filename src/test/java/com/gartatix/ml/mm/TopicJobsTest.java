/*
 * Opens the topic page for a post that one user made through the API while another user is signed
 * in, and drives the comment box and the like control. The second test opens the page with an id
 * that it never published and checks that a comment leaves the screen usable.
 */
package com.gartatix.ml.mm;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gartatix.ml.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.gartatix.ml.ui.UserTestSupport.click;
import static com.gartatix.ml.ui.UserTestSupport.post;
import static com.gartatix.ml.ui.UserTestSupport.signIn;
import static com.gartatix.ml.ui.UserTestSupport.text;
import static com.gartatix.ml.ui.UserTestSupport.toast;
import static com.gartatix.ml.ui.UserTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/** The topic page: a post with its comments, a new comment and a like. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    @Test
    public void aTopicShowsItsCommentsTakesANewOneAndALike() throws Exception {
        signIn("话题作者", 2);
        // publishPost answers with JSON whose dynamicId is the id the page takes as its huaTiId
        // extra.
        int id = new JsonParser().parse(post("publishPost", "content", "聊聊旅行", "picUrls", "", "videoUrl", ""))
                .getAsJsonObject().get("dynamicId").getAsInt();
        post("postComment", "dynamicId", String.valueOf(id), "content", "我想去海边看看");
        // This sign-in replaces the author's, so a different user views the page and comments on
        // it.
        signIn("评论者", 1);
        HuaTiInfoActivity topic = Robolectric.buildActivity(HuaTiInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuaTiInfoActivity.class).putExtra("huaTiId", id)).setup().get();
        View root = topic.getWindow().getDecorView();
        waitFor(() -> text(root, "聊聊旅行") != null && text(root, "我想去海边看看") != null);

        EditText comment = topic.findViewById(R.id.et_comment);
        comment.setText("好的");
        topic.findViewById(R.id.tv_submit).performClick();
        // A two-character comment is refused with this toast; waitFor fails if the toast never
        // shows.
        toast("评论不能少于6个字！");
        comment.setText("我也想去云南看看");
        topic.findViewById(R.id.tv_submit).performClick();
        // The sent comment must appear on the page and the input must be emptied.
        waitFor(() -> text(root, "我也想去云南看看") != null && comment.getText().length() == 0);

        // text matches exactly, so this taps the nearest clickable view of a text that reads
        // exactly 0, the like count. The test then waits for exactly 1.
        click(root, "0");
        waitFor(() -> text(root, "1") != null);
    }

    @Test
    public void aCommentOnATopicThatFailedToLoadLeavesTheScreenUsable() throws Exception {
        signIn("评论者", 1);
        HuaTiInfoActivity topic = Robolectric.buildActivity(HuaTiInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuaTiInfoActivity.class).putExtra("huaTiId", 987654)).setup().get();
        waitFor(() -> text(topic.getWindow().getDecorView(), "加载失败，点击重试") != null);
        ((EditText) topic.findViewById(R.id.et_comment)).setText("我也想去云南看看");
        topic.findViewById(R.id.tv_submit).performClick();
        // After the failed load, pressing submit must not leave the button disabled.
        assertTrue(topic.findViewById(R.id.tv_submit).isEnabled());
    }
}
