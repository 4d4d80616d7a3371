/*
 * Shows a list of users to greet. build() wires a vertical list to helloList, fetches the users
 * from the server and creates the Dialog. Each user's type field doubles as a selection flag,
 * where 1 means selected, and tapping a row toggles it while the confirm button's style follows
 * whether any row is selected. Confirm gathers the user ids of the selected rows and hands them to
 * selectionListener, leaving the dialog open. The change button repeats the fetch, replacing the
 * list and its selections.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.HelloBean;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.adapter.RecyclerViewHolder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 打招呼弹窗
 */
public class HelloDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    ImageView closeButton, changeButton;
    TextView confirmButton;
    RecyclerView recyclerView;
    private LinearLayout contentLayout;

    /**
     * Handed to the adapter in setupViews and refilled in place by each load. Selection state
     * lives in each bean's type.
     */
    List<HelloBean> helloList = new ArrayList<>();

    public HelloDialog(Context context) {
        this.context = context;
        this.display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public HelloDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hello, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        changeButton = (ImageView) view.findViewById(R.id.iv_change);
        confirmButton = (TextView) view.findViewById(R.id.tv_hello);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);

        setupViews();

        // Must follow setupViews, because the fetch callback uses adapter, which setupViews
        // assigns.
        loadHelloList();

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The panel width is 85% of the display width, so a 1080 px display gives 918 px.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.850),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    private void loadHelloList() {
        ApiRequests.getWarnManUsers(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                helloList.clear();
                // Each load replaces every entry, so taps made before a change are dropped along
                // with the old entries.
                helloList.addAll(JsonUtil.fromJsonList(result, HelloBean.class));
                adapter.notifyDataSetChanged();

                // After each successful load the confirm button takes its active style without
                // consulting hasSelected. The next row tap sets the style again from the actual
                // selection.
                confirmButton.setBackgroundResource(R.mipmap.hello_bg);
                confirmButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private boolean autoSelect = true;

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<HelloBean>(context, R.layout.item_rv_hello, helloList) {
            @Override
            protected void convert(ViewHolder holder, HelloBean item, int position) {
                holder.setImageUrl(R.id.civ_icon, item.getIcon());
                holder.setText(R.id.tv_name, item.getNickName());
                holder.setBackgroundRes(R.id.tv_age, R.drawable.find_boy);
                holder.setBackgroundRes(R.id.tv_level, R.mipmap.bg_hao);
                holder.setText(R.id.tv_level, item.getVgrade());
                // An age of 0 is displayed as "20", and any other age is shown as its number, so
                // 25 becomes "25".
                holder.setText(R.id.tv_age, item.getAge() == 0 ? "20" : item.getAge() + "");

                // Only type 1 shows the selected icon, and every other value shows the unselected
                // one.
                if (item.getType() == 1) {// 选中
                    holder.setImageResource(R.id.iv_select, R.mipmap.hello_select);
                } else {
                    holder.setImageResource(R.id.iv_select, R.mipmap.hello_noselect);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The toggle turns 1 into 2, and any other value into 1.
                if (helloList.get(position).getType() == 1) {
                    helloList.get(position).setType(2);
                } else {
                    helloList.get(position).setType(1);
                }

                // Every row is redrawn, and then the confirm button's style is set from
                // hasSelected.
                adapter.notifyDataSetChanged();
                if (hasSelected()) {
                    confirmButton.setBackgroundResource(R.mipmap.hello_bg);
                    confirmButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    confirmButton.setBackgroundResource(R.drawable.shape_corner30_solid_gray);
                    confirmButton.setTextColor(ContextCompat.getColor(context, R.color.gray_66));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHelloList();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the tap does nothing, which matches the grey style the
                // button has in that state.
                if (!hasSelected()) {
                    return;
                }

                List<String> selectList = new ArrayList<>();

                // Ids are collected in list order, so types 1, 2, 1 yield the first and third user
                // ids.
                for (int i = 0; i < helloList.size(); i++) {
                    if (helloList.get(i).getType() == 1) {
                        selectList.add(helloList.get(i).getUserId());
                    }
                }

                // The dialog stays open after reporting. With a null listener the confirm tap has
                // no effect.
                if (selectionListener != null) {
                    selectionListener.onSelected(selectList);
                }
            }
        });
    }

    /**
     * Returns true at the first entry with type 1, and false for an empty list.
     */
    private boolean hasSelected() {
        for (int i = 0; i < helloList.size(); i++) {
            if (helloList.get(i).getType() == 1)
                return true;
        }
        return false;
    }

    /**
     * Assigned inside setupViews, and null until build() runs.
     */
    private BaseRecyclerAdapter<HelloBean> adapter;

    public HelloDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public HelloDialog setCanceledOnTouchOutside(boolean isCancelable) {
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public HelloDialog setCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * 如果Activity已经结束,则dialog不能展示
     */
    public void show() {
        // Only an Activity context is checked for finishing. Any other context goes straight to
        // show().
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }

        dialog.show();
    }

    /**
     * cancel() is used rather than dismiss(), so the setCancelListener callback also runs for the
     * close button. Before build() this does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public OnSelectionListener selectionListener;

    public interface OnSelectionListener {
        void onSelected(List<String> list);
    }

    public HelloDialog setSelectionListener(OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }
}
