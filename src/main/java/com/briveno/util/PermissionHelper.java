/*
 * Wraps PermissionGen runtime permission requests for camera, microphone, storage, location and
 * task listing, tagging each request with one of the codes below. showPermissionDeniedDialog uses
 * the same codes to pick a title and message, and its positive button opens this app's system
 * settings page. requestAppUsage also checks the usage-stats app-op and, when access is missing,
 * sends the user to the usage access settings screen. isCameraAvailable probes the camera by
 * actually opening it.
 */
package com.briveno.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;

import com.briveno.R;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 权限帮助类
 */

public class PermissionHelper {

    /**
     * Request codes passed to PermissionGen and matched again in showPermissionDeniedDialog. Each
     * must stay distinct so that results and dialogs can be told apart.
     */
    public static final int REQUEST_CAMERA_STORAGE = 100;
    public static final int REQUEST_LOCATION = 101;
    public static final int REQUEST_APP_USAGE = 102;
    public static final int REQUEST_STORAGE = 103;
    public static final int REQUEST_RECORD_AUDIO = 104;
    public static final int REQUEST_CAMERA_RECORD = 105;
    public static final int REQUEST_CAMERA_RECORD_STORAGE = 106;

    /**
     * 请求摄像头  录音  以及SD卡读取权限
     * @param activity
     */
    public static void requestCameraRecordStorage(Activity activity){
        PermissionGen.needPermission(activity,REQUEST_CAMERA_RECORD_STORAGE,new String[]{
                Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    /**
     * 请求位置权限
     *
     * @param activity Activity
     */
    public static void requestLocation(Activity activity) {
        PermissionGen.needPermission(activity, REQUEST_LOCATION, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION});

    }

    /**
     * 请求位置权限，Activity中使用Fragment时使用
     *
     * @param fragment Fragment
     */
    public static void requestLocationForFragment(Fragment fragment) {
        PermissionGen.needPermission(fragment, REQUEST_LOCATION, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * 请求摄像头和存储权限，魅族设备同时请求录音权限
     *
     * @param activity Activity
     */
    public static void requestCameraStorage(Activity activity) {
        //请求摄像头权限
        String[] permissionArray = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        String[] permissionArray2 = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        // On devices whose lowercased model string contains the checked substring, RECORD_AUDIO is
        // added to the same request; all other devices ask for camera and storage only. Both
        // arrays are sent under REQUEST_CAMERA_STORAGE.
        PermissionGen.needPermission(activity, REQUEST_CAMERA_STORAGE, DeviceUtil.getDeviceModel().toLowerCase().contains("meizu") ? permissionArray2 : permissionArray);
    }

    /**
     * 请求摄像头和存储权限，Activity中使用Fragment时使用
     *
     * @param fragment Fragment
     */
    public static void requestCameraStorageForFragment(Fragment fragment) {
        PermissionGen.needPermission(fragment, REQUEST_CAMERA_STORAGE, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 请求存储权限
     *
     * @param activity Activity
     */
    public static void requestStorage(Activity activity) {
        PermissionGen.needPermission(activity, REQUEST_STORAGE, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 请求 麦克风录音 摄像头拍照 和 存储权限
     *
     * @param activity
     */
    public static void requestCameraAudioStorage(Activity activity) {
        // The activity and fragment variants both use REQUEST_CAMERA_RECORD, so the code alone
        // does not say which of them asked.
        PermissionGen.needPermission(activity, REQUEST_CAMERA_RECORD, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO});
    }

    /**
     * 请求 麦克风录音 摄像头拍照 和 存储权限 ,Activity中使用Fragment时使用
     *
     * @param fragment
     */
    public static void requestCameraAudioStorageForFragment(Fragment fragment) {
        PermissionGen.needPermission(fragment, REQUEST_CAMERA_RECORD, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO});
    }

    /**
     * 请求查看已安装应用权限
     *
     * @param activity Activity
     */
    public static void requestAppUsage(Activity activity) {
        // GET_TASKS is requested through PermissionGen first. The settings screen below is then
        // opened regardless of that request's result.
        PermissionGen.needPermission(activity, REQUEST_APP_USAGE, new String[]{
                Manifest.permission.GET_TASKS});
        // 使用情况访问权限只能在系统设置中开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !hasUsageAccess(activity)) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // resolveActivity skips the launch on devices with no screen for this action, where
            // startActivity would throw.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Returns true only when the app-op mode is MODE_ALLOWED. MODE_DEFAULT, MODE_IGNORED and
     * MODE_ERRORED all count as no access, and checkOpNoThrow reports errors as a mode instead of
     * throwing.
     */
    private static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 请求录音权限和存储权限
     *
     * @param activity Activity
     */
    public static void requestRecordStorage(Activity activity) {
        PermissionGen.needPermission(activity, REQUEST_RECORD_AUDIO, new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});

    }

    /**
     * 打开当前应用设置界面
     *
     * @param context Context
     */
    public static void openAppSettings(Context context) {
        // The "package:" URI names this app, so the details screen opens on this app's own entry.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        context.startActivity(intent);
    }

    /**
     * 显示权限被拒绝的提示
     *
     * @param context     Context
     * @param requestCode int
     */
    public static void showPermissionDeniedDialog(final Context context, int requestCode) {
        String title = "";
        String message = "";
        // Codes without their own case, such as REQUEST_CAMERA_RECORD_STORAGE or an unknown value,
        // fall through to the generic title and message.
        switch (requestCode) {
            case REQUEST_CAMERA_STORAGE:
                title = "摄像头或存储权限未开启";
                message = "开启才有效";
                break;
            case REQUEST_CAMERA_RECORD:
                title = "摄像头或麦克风权限未开启";
                message = "开启才有效";
                break;
            case REQUEST_STORAGE:
                title = "存储权限未开启";
                message = "开启才有效";
                break;
            case REQUEST_LOCATION:
                title = "定位权限未开启";
                message = "开启才有效";
                break;
            case REQUEST_RECORD_AUDIO:
                title = "录音权限未开启";
                message = "开启才有效";
                break;
            case REQUEST_APP_USAGE:
                title = "读取已安装应用权限未开启";
                message = "开启才有效";
                break;
            default:
                title = "权限未开启";
                message = "必须的权限未开启，需要您在设置界面开启";
                break;
        }
        // The positive button only opens app settings; the user must grant the permission there.
        // The negative button is given no listener.
        new ConfirmDialog(context).build()
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings(context);
                    }
                })
                .setNegativeButton(R.string.cancel,null)
                .show();
    }


    /**
     * 检测摄像头是否可用
     *
     * @return 摄像头能打开并设置参数时返回true
     */
    public static boolean isCameraAvailable() {
        // Opening the camera is the test itself. Camera.open() returns null when there is no
        // back-facing camera, which makes getParameters throw and yields false. Any other failure
        // while opening the camera or setting its parameters also yields false.
        Camera mCamera = null;
        boolean canUse = true;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // The camera is released whether or not the probe succeeded, so it is free again for the
        // code that actually uses it.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

}
