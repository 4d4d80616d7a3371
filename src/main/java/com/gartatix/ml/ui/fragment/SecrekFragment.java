/*
 * Hosts four lists switched by radio buttons: Secrek, wait answer, answered and question, each a
 * RecyclerView inside its own EasyRefreshLayout. Only one refresh layout is visible at a time;
 * selectTab indexes the layouts list, whose order matches tab numbers 0 to 3. The Secrek list
 * loads on start, and each of the other three loads the first time its tab is chosen while it is
 * empty. Voice playback goes through the shared MusicPlayerHelper, and the fragment stops it when
 * it pauses or is hidden. The two answer tabs are shown only when the fetched user's getIsHost is
 * 1.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.ui.activity.AskSecrekActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.PastSecrekActivity;
import com.gartatix.ml.ui.activity.SecrekSpecificActivity;
import com.gartatix.ml.ui.adapter.SecrekAdapter;
import com.gartatix.ml.ui.adapter.VoiceAnswerAdapter;
import com.gartatix.ml.util.CustomLinearLayoutManager;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.ItemDecorationFactory;

import java.util.ArrayList;
import java.util.List;

public class SecrekFragment extends WCBaseFragment {

    @BindView(R.id.cb_secrek)
    RadioButton cbSecrek;
    @BindView(R.id.cb_to_answer)
    RadioButton cbToAnswer;
    @BindView(R.id.cb_answered)
    RadioButton cbAnswered;
    @BindView(R.id.cb_question)
    RadioButton cbQuestion;
    @BindView(R.id.rcy_secrek)
    RecyclerView rcySecrek;
    @BindView(R.id.rcy_wait_answer)
    RecyclerView rcyWaitAnswer;
    @BindView(R.id.rcy_answered)
    RecyclerView rcyAnswered;
    @BindView(R.id.rcy_question)
    RecyclerView rcyQuestion;
    @BindView(R.id.refresh_secrek)
    EasyRefreshLayout refreshSecrek;
    @BindView(R.id.refresh_wait_answer)
    EasyRefreshLayout refreshWaitAnswer;
    @BindView(R.id.refresh_answered)
    EasyRefreshLayout refreshAnswered;
    @BindView(R.id.refresh_question)
    EasyRefreshLayout refreshQuestion;


    private SecrekAdapter secrekAdapter;
    private VoiceAnswerAdapter waitAnswerAdapter;
    private VoiceAnswerAdapter answeredAdapter;
    private VoiceAnswerAdapter questionAdapter;
    /**
     * Cached in onStart; each onUserClick callback checks it for null or finishing before starting
     * MyInfoActivity.
     */
    private Activity activity;
    /**
     * Set by loadUserInfo's callback, or lazily from UserManager by getCurrentUser.
     */
    private UserInfoBean currentUser;
    /**
     * Refresh layouts in tab order (Secrek, wait answer, answered, question); filled by
     * initRecyclers and read by selectTab.
     */
    private List<EasyRefreshLayout> layouts = new ArrayList<>();
    private EasyRefreshLayout currentLayout;
    /**
     * -1 means no tab has been shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;

    public static SecrekFragment newInstance() {
        return new SecrekFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secrek;
    }

    @Override
    public void initViews() {
        // The wait-answer adapter is built here rather than in onStart, because onStart calls
        // setActivity on it.
        initWaitAnswerAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity = getActivity();
        waitAnswerAdapter.setActivity(activity);
        // Must run before selectTab, which reads the layouts this fills.
        initRecyclers();
        cbSecrek.setChecked(true);
        initSecrekAdapter();
        initAnsweredAdapter();
        initQuestionAdapter();
        // Shows tab 0. On a later onStart, with tab 0 still current, this returns early.
        selectTab(0);
        secrekAdapter.loadData();
        // The two answer tabs start hidden, and only loadUserInfo's callback reveals them, for a
        // host user.
        cbToAnswer.setVisibility(View.GONE);
        cbAnswered.setVisibility(View.GONE);
        loadUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // When hidden, stops any voice still playing. When shown, refetches the user so the
            // VIP and host checks use current data.
            MusicPlayerHelper.getInstance().stopVoice();
        } else {
            loadUserInfo();
        }
    }

    private void initRecyclers() {
        // rcyWaitAnswer is left out here; initWaitAnswerAdapter gives it a
        // CustomLinearLayoutManager.
        setLinearLayout(rcySecrek);
        setLinearLayout(rcyAnswered);
        setLinearLayout(rcyQuestion);
        layouts.add(refreshSecrek);
        layouts.add(refreshWaitAnswer);
        layouts.add(refreshAnswered);
        layouts.add(refreshQuestion);
    }

    private void setLinearLayout(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @OnClick({R.id.cb_secrek, R.id.cb_to_answer, R.id.cb_answered, R.id.cb_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_secrek:
                selectTab(0);
                break;
            case R.id.cb_to_answer:
                // Each list is fetched only on selection while it holds no items. Later selections
                // reuse the data, and further loading is left to the refresh layout.
                if (waitAnswerAdapter.getData().size() == 0)
                    waitAnswerAdapter.loadData();
                selectTab(1);
                break;
            case R.id.cb_answered:
                if (answeredAdapter.getData().size() == 0)
                    answeredAdapter.loadData();
                selectTab(2);
                break;
            case R.id.cb_question:
                if (questionAdapter.getData().size() == 0)
                    questionAdapter.loadData();
                selectTab(3);
                break;
            default:
                break;
        }
    }

    private void initSecrekAdapter() {
        secrekAdapter = new SecrekAdapter(new ArrayList<>(), getFragmentManager()) {
            @Override
            public void onAskClick(int userId, String userName) {
                if (isActivityGone())
                    return;
                AskSecrekActivity.start(getActivity(), String.valueOf(userId));
            }

            @Override
            public void onVoiceClick(String url, ImageView imageView, boolean isFree) {
                // A voice that is not free is refused with a hint unless getIsVip is 1; free
                // voices always play.
                if (getCurrentUser().getIsVip() != 1 && !isFree) {
                    TopUpHintFragment.showHintDialog(getFragmentManager(), "\u60a8\u5f53\u524d\u4e3a\u975eVIP\u7528\u6237\uff0c\u6682\u65f6\u65e0\u6cd5\u5077\u542c");
                    return;
                }
                // The helper is shared, so this plays through the same player that onPause and
                // onHiddenChanged stop.
                MusicPlayerHelper.getInstance().playVoiceWithView(url, imageView);
            }

            @Override
            public void onLoadFinished() {
                // Acts on the secret tab's own layout, whichever tab is currently selected.
                EasyRefreshLayout layout = refreshSecrek;
                // Ends both the refresh and the load-more states, whichever one started the load.
                layout.refreshComplete();
                layout.loadMoreComplete();
            }

            @Override
            public void onUserClick(String userId) {
                // Uses the cached activity field rather than getActivity().
                if (activity == null || activity.isFinishing()) return;
                MyInfoActivity.start(userId, activity);
            }

            @Override
            public void onSecrekClick(int position) {
                if (isActivityGone())
                    return;
                SecrekSpecificActivity.start(getActivity(), position);
            }

            @Override
            public void onPastSecrekClick() {
                if (isActivityGone())
                    return;
                PastSecrekActivity.start(getActivity());
            }
        };
        // Shown by the adapter while it has no items.
        secrekAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(rcySecrek.getContext()));
        rcySecrek.setAdapter(secrekAdapter);
        // Passes the adapter to the refresh layout's addEasyEvent, so the layout's refresh and
        // load-more events reach it.
        refreshSecrek.addEasyEvent(secrekAdapter);
    }

    private void initWaitAnswerAdapter() {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(rcyWaitAnswer.getContext());
        rcyWaitAnswer.setLayoutManager(layoutManager);
        // The null check keeps an existing adapter and its loaded data when initViews runs again.
        if (waitAnswerAdapter == null) {
            // Unlike the other two VoiceAnswerAdapters, this one also receives the layout manager
            // and, below, its refresh layout. The three are told apart by the int passed as 1, 2
            // or 3.
            waitAnswerAdapter = new VoiceAnswerAdapter(layoutManager, 1, new ArrayList()) {
                @Override
                public void onLoadFailed() {
                    refreshWaitAnswer.refreshComplete();
                    refreshWaitAnswer.loadMoreComplete();
                }

                @Override
                public void onUserClick(String id) {
                    if (activity == null || activity.isFinishing()) return;
                    MyInfoActivity.start(id, activity);
                }
            };
            waitAnswerAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // Returning false reports the long press as not handled.
                    return false;
                }
            });
            waitAnswerAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(rcySecrek.getContext()));
            rcyWaitAnswer.setAdapter(waitAnswerAdapter);
            refreshWaitAnswer.addEasyEvent(waitAnswerAdapter);
            waitAnswerAdapter.setRefreshLayout(refreshWaitAnswer);
        }
    }

    private void initAnsweredAdapter() {
        if (answeredAdapter == null) {
            // Gets no layout manager of its own; rcyAnswered's comes from initRecyclers.
            answeredAdapter = new VoiceAnswerAdapter(2, new ArrayList()) {
                @Override
                public void onLoadFailed() {
                    refreshAnswered.refreshComplete();
                    refreshAnswered.loadMoreComplete();
                }

                @Override
                public void onUserClick(String id) {
                    if (activity == null || activity.isFinishing()) return;
                    MyInfoActivity.start(id, activity);
                }
            };
            answeredAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(rcySecrek.getContext()));
            rcyAnswered.setAdapter(answeredAdapter);
            refreshAnswered.addEasyEvent(answeredAdapter);
        }
    }

    private void initQuestionAdapter() {
        if (questionAdapter == null) {
            questionAdapter = new VoiceAnswerAdapter(3, new ArrayList()) {
                @Override
                public void onLoadFailed() {
                    refreshQuestion.refreshComplete();
                    refreshQuestion.loadMoreComplete();
                }

                @Override
                public void onUserClick(String id) {
                    if (activity == null || activity.isFinishing()) return;
                    MyInfoActivity.start(id, activity);
                }
            };
            questionAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    return false;
                }
            });
            questionAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(rcySecrek.getContext()));
            rcyQuestion.setAdapter(questionAdapter);
            refreshQuestion.addEasyEvent(questionAdapter);
        }
    }

    /**
     * 显示选中的列表，隐藏之前显示的列表
     */
    private void selectTab(int index) {
        // With four layouts, selectTab(4) and a repeat of the current tab both return at once.
        // Moving from 0 to 3 hides layouts.get(0) and shows layouts.get(3).
        int totalTab = layouts.size();
        if (index >= totalTab || index == currentTab)
            return;
        // Skips hiding on the first call, while currentTab is still -1.
        if (currentTab != -1&&currentTab<totalTab)
            layouts.get(currentTab).setVisibility(View.GONE);
        currentLayout = layouts.get(index);
        currentLayout.setVisibility(View.VISIBLE);
        currentTab = index;
    }

    private UserInfoBean getCurrentUser() {
        if (currentUser == null) {
            currentUser = UserManager.getUserInfo();
        }
        return currentUser;
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        ApiClient.getUserInfo((String) SpUtils.get("user_id",""), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                currentUser = userInfoBean;
                // The null checks cover a response that arrives after the views were unbound.
                if (currentUser.getIsHost() == 1 && cbToAnswer != null && cbAnswered != null) {
                    cbToAnswer.setVisibility(View.VISIBLE);
                    cbAnswered.setVisibility(View.VISIBLE);
                }
                // Stores the fetched user under the row whose userId matches, updating that row if
                // one exists.
                currentUser.saveOrUpdate("userId = ?", currentUser.getUserId());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground, as in the hidden case.
        MusicPlayerHelper.getInstance().stopVoice();
    }
}
