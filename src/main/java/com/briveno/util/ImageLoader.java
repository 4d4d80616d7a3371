package com.briveno.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.briveno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.blurry.Blurry;

public class ImageLoader {

    /**
     * @param context
     * @param imageUrl
     * @param imageView
     */
    public final static void loadImage(Context context, String imageUrl, ImageView imageView){
        // Same request as loadImageDefault: error image on failure, and both original and resized
        // images cached on disk.
        Glide.with(context)
                .load(imageUrl)
                .error(R.mipmap.default_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * @param context
     * @param imageUrl
     * @param imageView
     */
    public final static void loadImageDefault(Context context, String imageUrl, ImageView imageView){
        Glide.with(context)
                .load(imageUrl)
                .error(R.mipmap.default_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    /**
     * @param context
     * @param imageUrl
     * @param imageView
     */
    public final static void loadImageCenterCrop(Context context, String imageUrl, ImageView imageView){
        Glide.with(context)
                .load(imageUrl)
                .error(R.mipmap.default_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }



    /**
     * 加载图片并且改变图片的宽度
     * @param context
     * @param imageUrl
     * @param width
     * @param height
     * @param imageView
     */
    public final static void loadImageResized(Context context, String imageUrl,
                                              int width, int height, ImageView imageView){
        // override decodes at width x height, then centerCrop fills the view by trimming the
        // overflow. An unknown size (0, e.g. a video whose size could not be read) keeps the
        // original.
        Glide.with(context)
                .load(imageUrl)
                .error(R.mipmap.default_error)
                .override(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 加载图片并且改变图片的宽度
     * @param context
     * @param imageUrl
     * @param width
     * @param height
     * @param imageView
     */
    public final static void loadBannerImage(Context context, String imageUrl,
                                              int width, int height, ImageView imageView){
        // The banner placeholder shows while loading, and the error image on failure. The result
        // is decoded at width x height and center-cropped.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.mipmap.defualt_banner)
                .error(R.mipmap.default_error)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载gif图片
     * @param context
     * @param imageUrl
     * @param imageView
     */
    public final static void loadGif(Context context, String imageUrl, ImageView imageView){
        // asGif makes the load fail for a non-GIF source. No error image or disk strategy is set
        // here.
        Glide.with(context)
                .load(imageUrl)
                .asGif()
                .into(imageView);
    }

    /**
     * 加载gif图片
     * @param activity
     * @param imageUrl
     * @param imageView
     */
    public final static void loadActivityGif(Activity activity, String imageUrl, ImageView imageView){
        // Glide.with(activity) ties the request to that activity's lifecycle.
        Glide.with(activity)
                .load(imageUrl)
                .asGif()
                .into(imageView);
    }

    /**
     * 加载资源Gif图片
     * @param activity
     * @param resourceId
     * @param imageView
     */
    public final static void loadActivityGifResource(Activity activity, int resourceId, ImageView imageView){
        Glide.with(activity)
                .load(resourceId)
                .asGif()
                .into(imageView);
    }

    /**
     * 加载模糊图片
     * @param context
     * @param imageUrl
     * @param radius 模糊半径
     * @param imageView
     */
    public final static void loadBlurImage(final Context context, String imageUrl, final int radius, final ImageView imageView){
        Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Blurry.with(context).radius(radius).from(resource).into(imageView);
                    }
                });
    }

    /**
     * 选择结果的Uri转为文件路径，file Uri直接取路径
     * @param context
     * @param uri
     * @return path, null when the provider has no file column
     */
    public static String getPath(Context context, Uri uri){
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 保存图片为jpeg文件
     * @param bitmap
     * @param path
     * @return true when the file was written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path){
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取缓存大小
     * @return CacheSize
     */
    public static long getCacheSize(Context context){
        long l = 0L;
        try {
            // Sums the bytes under image_manager_disk_cache, Glide's default internal disk cache
            // folder. Any failure leaves 0.
            l = getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 获取文件夹大小
     * @param file
     * @return size
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception
    {
        long size = 0L;
        try {
            // listFiles returns null for a missing folder. The exception is caught and the size
            // summed so far, 0 here, is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory()) {
                    // Subfolders are added recursively; directory entries themselves add no bytes.
                    size = size + getFolderSize(fileList[i]);
                }else{
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }

}
