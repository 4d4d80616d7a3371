/*
 * Reads the paths of all device pictures from MediaStore into a list, once, in onCreate, and shows
 * them in a three-column grid of square cells. A tap calls onImageClick, which either returns the
 * picture at once or toggles it in the selected list; the tapped cell is then redrawn, so its
 * dimming matches the list. finishWithResult returns the selected paths only when there is at
 * least one.
 */
package com.gartatix.ml.util.pictureselect;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures, newest first. In mode 0 a tap returns that picture; in mode 1 taps mark
 * up to max_select_count pictures and "完成" returns them. The paths come back under
 * "select_result". There is no camera tile: the screens pass show_camera false.
 */
public class MultiImageSelectorActivity extends AppCompatActivity {

    public static final String EXTRA_MAX_COUNT = "max_select_count";
    public static final String EXTRA_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Any mode other than 0 is treated as multiple choice.
     */
    private static final int MODE_SINGLE = 0;

    /**
     * Filled once, before the adapter is set; grid position n shows images.get(n).
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Kept in the order the pictures were tapped, and returned as it is.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int mode;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        // Defaults when the extras are missing: up to 9 pictures, in multiple mode.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_MODE, 1);
        // Runs the query before the grid is built, so the adapter sees the full list from the
        // start.
        loadImages();

        doneView = (TextView) findViewById(R.id.tv_select_done);
        // In single mode the first tap returns the picture, so the done button is hidden.
        doneView.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Sets the starting text, for example "完成(0/9)".
        showSelectedCount();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // A third of the list's width as the height gives square cells in the 3-column
                // grid; at 1080 px wide, each cell is 360 px tall.
                int size = parent.getMeasuredWidth() / 3;
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final String path = images.get(position);
                ImageView imageView = (ImageView) holder.itemView;
                ImageLoader.loadImage(imageView.getContext(), path, imageView);
                // A marked picture is dimmed.
                imageView.setAlpha(selected.contains(path) ? 0.4f : 1f);
                // The position is read again when the cell is tapped, because the one given to
                // onBindViewHolder can be stale by then.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(path);
                        // Redraws only this cell, so its dimming follows the new selection.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
    }

    private void loadImages() {
        // Only the file path column is read, sorted by time added, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // With no cursor the list stays empty and the grid shows nothing.
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is DATA, the only column requested.
            images.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void onImageClick(String path) {
        // Single mode returns the first tapped picture at once.
        if (mode == MODE_SINGLE) {
            selected.add(path);
            finishWithResult();
            return;
        }
        // A second tap on a marked picture unmarks it. At the limit, for example 9 marked of 9, a
        // new tap only shows a toast and marks nothing.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        showSelectedCount();
    }

    private void showSelectedCount() {
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void finishWithResult() {
        // With nothing selected the screen stays open, so pressing done with no picture marked
        // does nothing.
        if (selected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
