/*
 * Shows profile photos from a list of URLs. A tap opens the full-screen viewer on a copy of the
 * list, starting at that photo, and a long press asks the presenter to remove the photo.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.PicsWallContract;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 类作用描述   编辑资料的照片墙，点击查看大图，长按删除
 */
public class PicsWallAdapter extends BaseRecyclerAdapter<String> {

    private List<String> pics;
    private PicsWallContract presenter;

    public PicsWallAdapter(Context context, int layoutId, List<String> pics, PicsWallContract presenter) {
        super(context, layoutId, pics);
        this.pics = pics;
        this.presenter = presenter;
    }

    @Override
    protected void convert(RecyclerViewHolder.ViewHolder holder, final String url, int position) {
        holder.setImageUrl(R.id.iv_pic, url);
        holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time; with duplicate URLs, indexOf returns the
                // first copy.
                ImageViewerActivity.start(context, new ArrayList<>(pics), pics.indexOf(url));
            }
        });
        holder.getView(R.id.iv_pic).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no tap follows it.
                presenter.removePic(pics.indexOf(url));
                return true;
            }
        });
    }
}
