/*
 * Shows one user's community items in a vertical RecyclerView backed by an anonymous
 * CommunityAdapter. newInstance stores the user id in the arguments, and initViews reads it back,
 * builds the adapter and sets up the list. onResume asks the adapter to refresh, so initViews has
 * to have run before the first resume. The item menu compares the stored id with the signed-in
 * user to choose between a ReportFragment call with a removal callback and a plain one.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.ui.adapter.CommunityAdapter;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.ItemDecorationFactory;

import java.util.ArrayList;

public class MyCommunityFragment extends WCBaseFragment {
    /**
     * The argument key shared by newInstance and loadArguments.
     */
    private static final String ARG_USER_ID = "userid";

    private String userId;

    private CommunityAdapter adapter;

    @BindView(R.id.rcy_dynamic)
    RecyclerView rcyDynamic;

    public static MyCommunityFragment newInstance(String userId) {
        MyCommunityFragment fragment = new MyCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // With no arguments, userId stays null, which later makes the owner check false.
        if (bundle == null) return;
        userId = bundle.getString(ARG_USER_ID);
    }

    @Override
    public void initViews() {
        loadArguments();
        FragmentActivity activity = getActivity();
        adapter = new CommunityAdapter(activity, userId, new ArrayList<>()) {
            @Override
            public void setLoadMoreEnabled(boolean enabled) {

            }

            @Override
            public void onLoadFinished() {

            }

            @Override
            public void showMoreMenu(final int position) {
                // equals is called on the signed-in user's id, so a null userId gives false; for
                // example, ids 42 and 42 give true, and 42 and null give false.
                boolean isSelf = UserManager.getUserInfo().getUserId().equals(MyCommunityFragment.this.userId);
                if (isSelf) {
                    ReportFragment.showReport(MyCommunityFragment.this.getFragmentManager(), String.valueOf(position), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the item at the position captured when the menu was opened.
                            if (MyCommunityFragment.this.adapter != null) MyCommunityFragment.this.adapter.removeDynamic(position);
                        }
                    });
                } else {
                    ReportFragment.showReport(MyCommunityFragment.this.getFragmentManager(), String.valueOf(position));
                }
            }
        };
        adapter.setEmptyView(ItemDecorationFactory.getInstance().create(activity));
        rcyDynamic.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rcyDynamic.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.onRefreshing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mycommunity;
    }
}
