/*
 * Abstract list adapter that also listens for EasyRefreshLayout pull and load events. It keeps
 * paging state for subclasses: a fixed page size of 20 and a current page that starts at 1.
 * Subclasses supply refreshData and loadData. A toast helper uses the application context.
 */
package com.gartatix.ml.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.MyApplication;

import java.util.List;

public abstract  class BasePageAdapter<T,K> extends BaseQuickAdapter<T,BaseViewHolder> implements EasyRefreshLayout.EasyEvent {
    //每页的数量
    protected final int pageSize = 20;
    //当前页码
    protected int currentPage =1;

    public BasePageAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    //刷新数据
    public abstract void refreshData();

    public abstract void loadData(boolean b);

    public void showToast(String msg) {
        // isEmpty covers both null and "", so neither produces a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context lets the toast work without holding a reference to any activity.
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
