package com.briveno.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briveno.R;

import java.io.File;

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
        // overflow.
        Glide.with(context)
                .load(imageUrl)
                .error(R.mipmap.default_error)
                .override(width, height)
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
