package com.gartatix.ml.view.userview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;

/**
 * A user's tags in a row: sex and age (blue for men, pink for women), then the VIP grade and the
 * charm grade, each shown only when the user has one.
 */
public class UserSexGradeView extends LinearLayout {

    private final TextView sexAgeView;
    private final TextView vGradeView;
    private final TextView mGradeView;

    public UserSexGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_user_sex_grade, this);
        sexAgeView = findViewById(R.id.tv_sex_age);
        vGradeView = findViewById(R.id.tv_v_grade);
        mGradeView = findViewById(R.id.tv_m_grade);
    }

    public void setSexGrade(boolean male, String age, String vGrade, String mGrade) {
        sexAgeView.setText((male ? "♂" : "♀") + age);
        sexAgeView.setBackgroundResource(male ? R.color.sex_male : R.color.sex_female);
        showGrade(vGradeView, "V", vGrade);
        showGrade(mGradeView, "M", mGrade);
    }

    private void showGrade(TextView view, String prefix, String grade) {
        view.setVisibility(TextUtils.isEmpty(grade) ? GONE : VISIBLE);
        view.setText(prefix + grade);
    }
}
