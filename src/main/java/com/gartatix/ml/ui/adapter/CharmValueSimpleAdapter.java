/*
 * Binds each Grade to a row of item_charm_value2, filling in its grade and sum. Both cells are
 * colored by adapter position, so the first row stands apart from the others.
 */
package com.gartatix.ml.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.Grade;

import java.util.List;

public class CharmValueSimpleAdapter extends BaseQuickAdapter<Grade, BaseViewHolder> {

    public CharmValueSimpleAdapter(@Nullable List<Grade> data) {
        super(R.layout.item_charm_value2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Grade item) {
        // getAdapterPosition returns -1 when the holder is no longer bound, and that value falls
        // into the white branch.
        int position = helper.getAdapterPosition();
        TextView tvGrade = helper.getView(R.id.tv_grade);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        // Only position 0 is gray. Both branches set both cells, so a recycled row never keeps the
        // other color.
        if (position == 0) {
            int gray = ContextCompat.getColor(tvGrade.getContext(), R.color.gray_D7);
            tvGrade.setBackgroundColor(gray);
            tvAmount.setBackgroundColor(gray);
        } else {
            int white = ContextCompat.getColor(tvGrade.getContext(), android.R.color.white);
            tvGrade.setBackgroundColor(white);
            tvAmount.setBackgroundColor(white);
        }

        helper.setText(R.id.tv_grade, item.getGrade());
        helper.setText(R.id.tv_amount, item.getSum());
    }
}
