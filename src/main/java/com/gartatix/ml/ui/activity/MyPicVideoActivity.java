/*
 * Hosts either the user's picture list or video list in one fragment container, chosen by the
 * integer "type" extra. start puts the extra on the intent, and initView reads it once to pick
 * both the title and the fragment. The fragment is built for the current user's id, with true as
 * its second argument.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.ui.fragment.PicFragment;
import com.gartatix.ml.ui.fragment.VideoFragment;
import com.gartatix.ml.util.UserManager;

/*
 * 类作用描述   我的相册(type 1)或我的视频(type 2)，可添加和删除
 */
public class MyPicVideoActivity extends WCBaseActivity {

    private static final String KEY_TYPE = "type";

    public static void start(int type, Activity activity) {
        Intent intent = new Intent(activity, MyPicVideoActivity.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initView() {
        statusBarDarkFontById(R.id.topbar);
        // Only 1 selects pictures; 2 or any other value falls through to the video title and the
        // video fragment.
        boolean pics = getIntParam(KEY_TYPE) == 1;
        ((TextView) findViewById(R.id.layout_topbar_tv_title)).setText(pics ? "我的相册" : "我的视频");
        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String userId = UserManager.getInstance().getUserId();
        // replace removes whatever fragment already sits in fl_container, so the container holds
        // exactly one list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, pics ? PicFragment.newInstance(userId, true)
                        : VideoFragment.newInstance(userId, true)).commit();
    }
}
