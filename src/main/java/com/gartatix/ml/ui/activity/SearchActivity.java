/*
 * Looks up a user by the ID typed into the search box and opens that user's profile if the server
 * finds it. The keyboard search action and the search icon both call search(), which trims the
 * input, rejects empty text and asks the server for the user's info. Only the success callback
 * navigates, and it passes the typed text as the user ID.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.util.ViewUtils;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_left)
    TextView layoutTopbarTvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        immersionBar.reset()
                .titleBar(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Search can be triggered from the keyboard as well as from the icon.
        layoutTopbarTvTitle.setText("搜索");

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; other editor actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_left, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
            case R.id.layout_topbar_tv_left:
                // The keyboard is closed before finishing, so it does not linger over the previous
                // screen.
                ViewUtils.hideKeyboard(etSearch);
                finish();
                break;
            case R.id.iv_search:
                search();
                break;
        }
    }

    /**
     * Leading and trailing spaces are trimmed, so " 123 " searches for "123" and input made only
     * of whitespace counts as empty.
     */
    private void search() {
        final String keyword = etSearch.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            showToast("用户ID不能为空");
            return;
        }
        // The response body is not read; a successful lookup only confirms the user exists before
        // MyInfoActivity is opened with the same ID.
        ApiRequests.getUserInfo(keyword, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                ViewUtils.hideKeyboard(etSearch);
                MyInfoActivity.start(keyword, SearchActivity.this);
            }

            // Every failure code, including 500 and 10001, shows the same not-found message after
            // the code and message are logged.
            @Override
            public void onFail(int code, String msg) {
                LogUtil.log(code);
                LogUtil.log(msg);
                if (code == 500 || code == 10001) {
                    showToast("用户不存在");
                } else {
                    showToast("用户不存在");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
