package com.briveno.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtil {

   	/**
   	 * A value of zero or less means "not read yet". After the first positive read, later calls
   	 * return the stored value whatever context is passed.
   	 */
   	private static float cachedDensity = -1;
   	private static int cachedScreenWidth = -1;
   	private static int cachedScreenHeight = -1;

    private DisplayUtil() {
        
    }

    /**
     * get the display width of the screen
     * @param context
     * @return
     */
    public static int getDisplayWidth(Context context) {
        // Reads the display on every call, unlike getScreenWidth, which caches.
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = windowmanager.getDefaultDisplay().getWidth();
        return width;
    }

    public static int getDisplayHeight(Context context) {
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int height = windowmanager.getDefaultDisplay().getHeight();
        return height;
    }

   	/**
   	 * 获取屏幕宽度
   	 *
   	 * @param context 上下文对象
   	 * @return width
   	 */
   	public static int getScreenWidth(Context context) {
   		if (cachedScreenWidth <= 0) {
   	        DisplayMetrics dm = context.getResources().getDisplayMetrics();
   	        cachedScreenWidth = dm.widthPixels;
   		}

   		return cachedScreenWidth;
   	}

   	/**
   	 * 获取屏幕高度
   	 *
   	 * @param context 上下文对象
   	 * @return height
   	 */
   	public static int getScreenHeight(Context context) {
   		if (cachedScreenHeight <= 0) {
   	        DisplayMetrics dm = context.getResources().getDisplayMetrics();
   	        cachedScreenHeight = dm.heightPixels;
   		}

   		return cachedScreenHeight;
   	}


   	/**
   	 * 获取屏幕像素点密度
   	 *
   	 * @param context 上下文对象
   	 * @return 当前屏幕像素点密度
   	 */
   	public static float getDensity(Context context) {
   		if (cachedDensity <= 0) {
   			cachedDensity = context.getResources().getDisplayMetrics().density;
   		}

   		return cachedDensity;
   	}

   	/**
   	 * dp 转 px
   	 *
   	 * @param cdip dp大小
   	 * @param context 上下文对象
   	 * @return pxSize 像素大小
   	 */
   	public static float dipToPx(Context context, float cdip) {

   		// Reads the density fresh each time and returns an unrounded float, unlike dpToPx.
   		float scale = context.getResources().getDisplayMetrics().density;

   		return cdip * scale;
   	}

   	/**
   	 * dp 转 px
   	 *
   	 * @param dp dp大小
   	 * @param context 上下文对象
   	 * @return pxSize 像素大小
   	 */
   	public static int dpToPx(final float dp, final Context context) {
   		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
   		// example, 10dp at density 2.75 gives 27.5, plus 0.5 is 28 px.
   		return (int)(dp * getDensity(context) + 0.5f);
   	}

   	/**
   	 * px 转 dp
   	 *
   	 * @param px px大小
   	 * @param context 上下文对象
   	 * @return dp大小
   	 */
   	public static int pxToDp(final float px, final Context context){
   		// For example, 100px at density 3 gives 33.33, plus 0.5 truncates to 33dp.
   		return (int)(px / getDensity(context) + 0.5f);
   	}

   	/**
   	 * sp 转 px
   	 *
   	 * @param context 上下文对象
   	 * @param spValue sp大小
   	 * @return 像素大小
   	 */
   	public static int spToPx(Context context, float spValue) {
   		// The sp unit includes the user's font scale; the cast truncates rather than rounds.
   		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
   	}

   	/**
   	 * px 转 sp
   	 *
   	 * @param context 上下文对象
   	 * @param pxValue 像素大小
   	 * @return sp大小
   	 */
   	public static float pxToSp(Context context, float pxValue) {
   		// Divides by scaledDensity, the inverse of spToPx, but keeps the fraction.
   		return (pxValue / context.getResources().getDisplayMetrics().scaledDensity);
   	}
}
