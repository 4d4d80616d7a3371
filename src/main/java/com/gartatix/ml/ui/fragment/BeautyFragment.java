/*
 * Shows a bottom dialog during a video call with a seek bar for the smoothing level and two filter
 * buttons. Each change is saved first and then reported to the BeautyListener given to show, so
 * the next opening starts from the saved level. show is the one place the listener is set, so the
 * dialog is opened through it.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.SeekBar;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseBottomFragment;
import com.gartatix.ml.bean.Beauty;
import com.gartatix.ml.im.ImPreferences;
import com.gartatix.ml.util.SpUtils;
import com.netease.vcloud.video.effect.VideoEffect;

/**
 * 视频通话中的美颜面板：磨皮等级（0-5，存为 "buffing"）和滤镜（存入 ImPreferences）
 */
public class BeautyFragment extends WCBaseBottomFragment {

    public interface BeautyListener {
        void onBeautyLevel(int level);

        void onFilterType(VideoEffect.FilterType filterType);
    }

    private BeautyListener listener;

    /**
     * The listener is stored on the instance before the dialog is shown, ready for the first user
     * change.
     */
    public static void show(FragmentManager manager, BeautyListener listener) {
        BeautyFragment fragment = new BeautyFragment();
        fragment.listener = listener;
        fragment.show(manager, BeautyFragment.class.getSimpleName());
    }

    @NonNull
    @Override
    protected View createContentView() {
        return View.inflate(MyApplication.getAppContext(), R.layout.fragment_beauty, null);
    }

    @Override
    public void initDialog(View view, Dialog dialog) {
        SeekBar sbBeauty = (SeekBar) view.findViewById(R.id.sb_beauty);
        // Starts from the saved level, 3 when nothing is stored; it is set before the listener is
        // attached, so this does not fire it.
        sbBeauty.setProgress((int) SpUtils.get("buffing", 3));
        sbBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are saved and reported; progress set in code is ignored.
                if (!fromUser) {
                    return;
                }
                SpUtils.put("buffing", progress);
                listener.onBeautyLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.bt_filter_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFilter(VideoEffect.FilterType.none);
            }
        });
        view.findViewById(R.id.bt_filter_nature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFilter(VideoEffect.FilterType.nature);
            }
        });
    }

    private void selectFilter(VideoEffect.FilterType filterType) {
        // A fresh Beauty carries only the chosen filter, and that is what gets saved; the listener
        // is told after saving.
        Beauty beauty = new Beauty();
        beauty.setFilterType(filterType);
        ImPreferences.saveBeauty(beauty);
        listener.onFilterType(filterType);
    }
}
