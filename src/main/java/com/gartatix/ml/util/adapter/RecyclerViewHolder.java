/*
 * Gives adapters a row holder that finds each child view by id once and then keeps it. ViewHolder
 * wraps one row view. Its setters all go through getView, so a view is looked up on first use and
 * taken from the cache after that. Each setter returns the holder, so a bind step can chain
 * several setters on one row.
 */
package com.gartatix.ml.util.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveno.util.ImageLoader;

/**
 * Holder of BaseRecyclerAdapter's rows.
 */
public class RecyclerViewHolder {

    /**
     * Finds a row's views once and keeps them; the setters work on a view by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Maps a view id to the child found for it in this row; it fills lazily from getView.
         */
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * On a cache miss the row's tree is searched with findViewById and the result is stored,
         * so a later call for the same id skips the search.
         */
        public View getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        /**
         * The id must name a TextView, because the cast fails for any other view; setTextColorRes
         * and setDrawableLeft have the same precondition.
         */
        public ViewHolder setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
            return this;
        }

        public ViewHolder setTextColorRes(int viewId, int colorRes) {
            ((TextView) getView(viewId)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
            return this;
        }

        /**
         * Puts the drawable at the start of the text.
         */
        public ViewHolder setDrawableLeft(int viewId, int drawableRes) {
            ((TextView) getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
            return this;
        }

        public ViewHolder setImageResource(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
            return this;
        }

        public ViewHolder setImageUrl(int viewId, String url) {
            // The id must name an ImageView; the loading is left to ImageLoader, with the row's
            // context.
            ImageLoader.loadImage(itemView.getContext(), url, (ImageView) getView(viewId));
            return this;
        }

        public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
            getView(viewId).setBackgroundResource(backgroundRes);
            return this;
        }

        /**
         * Visible or gone.
         */
        public ViewHolder setVisible(int viewId, boolean visible) {
            // GONE also frees the view's layout space, so the views around it move up.
            getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolder setChecked(int viewId, boolean checked) {
            ((Checkable) getView(viewId)).setChecked(checked);
            return this;
        }

        public ViewHolder setTag(int viewId, Object tag) {
            getView(viewId).setTag(tag);
            return this;
        }

        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
            return this;
        }
    }
}
