/*
 * Secret list for one user: the presenter methods sit on the outer interface and start from a
 * Bundle through readArguments, while the nested view takes the list data, the dialogs and the
 * image loading.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.bean.SmallSecrekInfo;

import java.util.List;

/*
 * 类作用描述   一个用户的秘密列表：分页加载，播放回答，付费偷听
 */
public interface SecretListContract {

    void readArguments(Bundle bundle);

    BaseQuickAdapter<SmallSecrekInfo, BaseViewHolder> createAdapter();

    void loadSecrets(boolean refresh);

    void loadMore();

    void refresh();

    interface SecretListView {
        void showLoadFailed();

        void showEmpty();

        void showLoading();

        void hideLoading();

        void setLoadMoreEnable(boolean isEnable);

        void loadMoreComplete();

        void loadMoreFail();

        void showData(List<SmallSecrekInfo> lists);

        void appendData(List<SmallSecrekInfo> lists);

        /**
         * removeItem and jumpToAskSecret address rows by adapter position, so positions must match
         * the list shown through showData and appendData.
         */
        void removeItem(int position);

        void jumpToAskSecret(int position, String userId);

        /**
         * loadImage hands image loading to the view, together with the target ImageView and a VIP
         * flag.
         */
        void loadImage(String url, ImageView imageView, boolean isVip);

        void showVipHint(boolean isPeiTa);

        void showPaySecretDialog(String userId);

        void showInsufficientBalanceDialog();

        void showToast(String message);
    }
}
