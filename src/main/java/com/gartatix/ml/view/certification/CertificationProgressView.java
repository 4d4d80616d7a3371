/*
 * Shows the four certification steps as a single-row strip and highlights the step passed to
 * setCurrentStep. The labels are fixed at construction, and the grid's span count equals their
 * number, so each step gets its own column. Icons are looked up by adapter position, so both icon
 * arrays must stay as long as the label list.
 */
package com.gartatix.ml.view.certification;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;

import java.util.ArrayList;
import java.util.List;

public class CertificationProgressView extends RecyclerView{

    private ProgressAdapter adapter;

    public CertificationProgressView(Context context) {
        this(context, null);
    }

    public CertificationProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    private void initTabs(){

        List<String> list = new ArrayList<String>();
        list.add("认证介绍");
        list.add("上传封面");
        list.add("录制语音");
        list.add("自拍认证");

        LayoutManager layoutManager = new GridLayoutManager(this.getContext(),list.size(), GridLayoutManager.VERTICAL,false);
        setLayoutManager(layoutManager);

        adapter = new ProgressAdapter(getContext(),list);
        setAdapter(adapter);
    }

    /**
     * Skipped only when the adapter is missing. Any index without a matching cell, including -1,
     * leaves every step unhighlighted.
     */
    public void setCurrentStep(int position){
        if(adapter == null){return;}
        adapter.setSelectedPosition(position);
    }

    public static class ProgressAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private int selectedTextColor;
        private int unselectedTextColor;

        private int[] selectedIcons = new int[]{R.mipmap.renzhengjieshao_sel,R.mipmap.fengmian_sel,R.mipmap.yuyin_sel,R.mipmap.renzheng_sel};
        private int[] unselectedIcons = new int[]{R.mipmap.renzheng_nor,R.mipmap.fengmian_nor,R.mipmap.yuying_nor,R.mipmap.zipai_nor};

        /**
         * -1 means no step is highlighted until setCurrentStep is called.
         */
        private int selectedPosition = -1;

        public ProgressAdapter(Context context, @Nullable List<String> data) {
            super(R.layout.adapter_certification_progress, data);
            // The colors are resolved once here rather than on every bind.
            selectedTextColor = ContextCompat.getColor(context, android.R.color.white);
            unselectedTextColor = ContextCompat.getColor(context, R.color.gray_D7);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            int position = helper.getAdapterPosition();

            ImageView icon = helper.getView(R.id.iv_icon);
            TextView title = helper.getView(R.id.tv_title);
            title.setText(item);

            // For setCurrentStep(2), the third cell gets its selected icon, white text and full
            // alpha, while the rest use gray_D7 at 0.8 alpha.
            if(selectedPosition == position){
                icon.setImageResource(selectedIcons[position]);
                title.setTextColor(selectedTextColor);
                title.setAlpha(1);
            }else{
                icon.setImageResource(unselectedIcons[position]);
                title.setTextColor(unselectedTextColor);
                title.setAlpha(0.8f);
            }
        }

        public void setSelectedPosition(int position){
            selectedPosition = position;
            // Rebinds every cell, so the previous highlight is cleared too.
            notifyDataSetChanged();
        }
    }
}
