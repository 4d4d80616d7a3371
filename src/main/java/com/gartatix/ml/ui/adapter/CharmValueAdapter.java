/*
 * Binds each Grade to a row of the item_charm_value layout. It writes the grade and sum into two
 * text views and gives every row the same fixed backgrounds.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.Grade;

import java.util.List;

public class CharmValueAdapter extends BaseQuickAdapter<Grade, BaseViewHolder> {

    public CharmValueAdapter(@Nullable List<Grade> data) {
        super(R.layout.item_charm_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Grade item) {
        TextView tvGrade = helper.getView(R.id.tv_grade);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        FrameLayout fl = helper.getView(R.id.fl_grade);
        Context context = tvGrade.getContext();
        int white = ContextCompat.getColor(context, R.color.white);

        // Backgrounds are set on every bind and are the same for all rows, so a recycled view
        // looks the same whatever it showed before.
        tvGrade.setBackgroundResource(R.drawable.shape_corner_solid_purple);
        tvAmount.setBackgroundColor(white);
        fl.setBackgroundColor(white);

        // A null grade or sum is shown as empty text.
        tvGrade.setText(item.getGrade() == null ? "" : item.getGrade());
        tvAmount.setText(item.getSum() == null ? "" : item.getSum());
    }
}
