/*
 * Offers three actions in a bottom dialog: publish with pictures, publish with a video, or cancel.
 * Both publish actions start PublishCommunityActivity with a video flag and then close the dialog.
 * show is the entry point and hands a new instance to BaseFragmentHelper.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCBaseBottomFragment;
import com.gartatix.ml.ui.activity.PublishCommunityActivity;

/**
 * Bottom sheet shown once the user may publish a post: a post with pictures, a post with one video,
 * or cancel.
 */
public class PublishHintFragment extends WCBaseBottomFragment {

    public static void show(FragmentManager manager) {
        BaseFragmentHelper.show(new PublishHintFragment(), manager);
    }

    @NonNull
    @Override
    protected View createContentView() {
        // Inflated with a null parent, so the view is not attached here; the hosting dialog
        // receives it.
        return View.inflate(getContext(), R.layout.fragment_publish_hint, null);
    }

    @Override
    public void initDialog(View view, Dialog dialog) {
        view.findViewById(R.id.tv_publish_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(false);
            }
        });
        view.findViewById(R.id.tv_publish_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(true);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * isVideo is true for the video entry and false for the pictures entry. The editor is started
     * and the sheet dismissed in the same step, so each publish tap leaves no sheet behind.
     */
    private void publish(boolean isVideo) {
        PublishCommunityActivity.start(getActivity(), isVideo);
        dismiss();
    }
}
