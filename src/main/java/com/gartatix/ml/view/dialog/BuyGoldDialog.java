/*
 * Shows a coin purchase dialog. build() wires a two-column grid to goldList, starts an
 * asynchronous price fetch that refills that list and refreshes the grid, and then creates the
 * Dialog. Tapping a cell moves the single selection held in selectedIndex. The buy button opens
 * PayTypeDialog with the selected entry's coin and price text, and the pay type chosen there is
 * sent with the entry's coin id to createPay, whose result goes to ActionHelper for payment.
 * Closing goes through cancel(), so a listener given to setCancelListener also hears the close
 * button.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.GoldDialogBean;
import com.gartatix.ml.util.ActionHelper;
import com.briveno.util.DisplayUtil;
import com.briveno.util.DeviceUtil;
import com.briveno.util.JsonUtil;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.adapter.RecyclerViewHolder.ViewHolder;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BuyGoldDialog {

    ImageView closeButton;
    ImageView buyButton;
    ProgressBar progressBar;
    RecyclerView recyclerView;

    private Activity activity;
    private Dialog dialog;
    private Display display;
    private LinearLayout backgroundLayout;
    private BaseRecyclerAdapter<GoldDialogBean> goldAdapter;
    /**
     * Zero-based index into goldList of the highlighted entry. It starts at the first entry and is
     * not reset when the list reloads.
     */
    private int selectedIndex = 0;
    /**
     * Handed to the adapter in setupViews and never reassigned. Each load changes its contents in
     * place.
     */
    List<GoldDialogBean> goldList = new ArrayList<>();

    public BuyGoldDialog(Activity activity) {
        this.activity = activity;
        this.display = ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public BuyGoldDialog build() {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_buygold, null);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        buyButton = (ImageView) view.findViewById(R.id.iv_buy);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);

        // setupViews must run before loadGoldList, because the fetch callback calls goldAdapter,
        // which setupViews assigns.
        setupViews();

        loadGoldList();

        dialog = new Dialog(this.activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        backgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    private void loadGoldList() {
        ApiRequests.getCoinPriceWindow(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // clear followed by addAll replaces the entries while keeping the same list object
                // that the adapter was given.
                goldList.clear();
                goldList.addAll(JsonUtil.fromJsonList(result, GoldDialogBean.class));
                goldAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                // A failed load only shows the server's message, and the grid keeps whatever it
                // already held.
                ToastUtil.show(activity, errorMsg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setupViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        // Sets the gap between the two columns to 8 dp, converted to pixels by DisplayUtil.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dpToPx(8.0F, activity), false));
        recyclerView.setAdapter(goldAdapter = new BaseRecyclerAdapter<GoldDialogBean>(activity, R.layout.item_rv_buygold, goldList) {
            @Override
            protected void convert(ViewHolder holder, GoldDialogBean item, int position) {
                // Only the row whose position equals selectedIndex gets the selected background,
                // so exactly one entry is highlighted at a time.
                holder.setBackgroundRes(R.id.ll_bg, position == selectedIndex ? R.mipmap.buggold_select : R.mipmap.buggold_noselect);
                holder.setText(R.id.tv_price, item.getShowPrice());
                holder.setText(R.id.tv_gold, item.getShowCoin());
            }
        });
        goldAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Redrawing every row clears the old highlight as well as drawing the new one. For
                // example, tapping the third cell sets selectedIndex to 2.
                selectedIndex = position;
                goldAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay details come from the entry selected at the moment of the tap. For
                // example, a showPrice of "6" is shown as "6元".
                new PayTypeDialog(activity)
                        .build()
                        .setDesc(goldList.get(selectedIndex).getShowCoin())
                        .setPrice(goldList.get(selectedIndex).getShowPrice() + "元")
                        .setPayTypeListener(new PayTypeDialog.OnPayTypeSelectedListener() {
                            @Override
                            public void onPayTypeSelected(int payType) {
                                // selectedIndex is read again when the pay type arrives, rather
                                // than being captured when buy was tapped.
                                requestPurchase(payType, goldList.get(selectedIndex).getCoinId());
                            }
                        }).show();
            }
        });
    }

    public void requestPurchase(final int payType, int coinId) {
        // The pay type, the literal 1, the coin id and the app version name are passed to
        // createPay as they are. On success, the result string and the same pay type go to
        // ActionHelper.
        ApiRequests.createPay(payType, 1, coinId, DeviceUtil.getVersionName(activity), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                ActionHelper.getInstance().pay(activity, payType, result);
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                ToastUtil.show(activity, errorMsg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    public BuyGoldDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public BuyGoldDialog setCanceledOnTouchOutside(boolean isCancelable) {
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public BuyGoldDialog setCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * 如果Activity已经结束,则dialog不能显示
     */
    public void show() {
        if (activity instanceof Activity) {
            if (activity.isFinishing()) return;
        }
        dialog.show();
    }

    /**
     * Uses cancel rather than dismiss, so the setCancelListener callback runs for the close button
     * too. Before build() the dialog is null and nothing happens.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
