package com.gartatix.ml.util.pictureselect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.gartatix.ml.view.dialog.ActionSheetDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

/**
 * Picks pictures: a sheet offers the camera or the gallery. The gallery answers the screen with
 * request code 0 and the paths under "select_result"; the camera answers with request code 1,
 * and the photo's path is then the default preferences' LAST_PHOTO. The crop methods pass one
 * picture to uCrop, which answers with UCrop.REQUEST_CROP.
 */
public class PictureSelector2 {

    private static final int REQUEST_SELECT = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final String LAST_PHOTO = "pl.aprilapps.easyphotopicker.last_photo";

    /**
     * mode: 0 one picture, 1 up to maxCount pictures.
     */
    public static void open(Activity activity, int maxCount, int mode) {
        showChooser(activity, null, maxCount, mode);
    }

    /**
     * As open(Activity, ...), with the answer going to the fragment.
     */
    public static void open(Fragment fragment, int maxCount, int mode) {
        showChooser(fragment.getActivity(), fragment, maxCount, mode);
    }

    public static void openCamera(Activity activity) {
        openCamera(activity, null);
    }

    /**
     * Crops the first of the picked pictures.
     */
    public static void cropSelected(Activity activity, List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        crop(activity, paths.get(0));
    }

    /**
     * Crops the photo the camera took last.
     */
    public static void cropCameraPhoto(Activity activity) {
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString(LAST_PHOTO, null);
        if (path != null) {
            crop(activity, path);
        }
    }

    private static void crop(Activity activity, String path) {
        File output = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(output))
                .withAspectRatio(1, 1)
                .start(activity);
    }

    private static void showChooser(final Activity activity, final Fragment fragment, final int maxCount, final int mode) {
        new ActionSheetDialog(activity).build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem("拍照", null, 0, null, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition) {
                        openCamera(activity, fragment);
                    }
                })
                .addItem("从相册选择", null, 0, null, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition) {
                        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_COUNT, maxCount);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_MODE, mode);
                        startForResult(activity, fragment, intent, REQUEST_SELECT);
                    }
                })
                .show();
    }

    /**
     * The photo goes to a new file shared through the app's FileProvider; its path is kept under
     * LAST_PHOTO before the camera starts.
     */
    private static void openCamera(Activity activity, Fragment fragment) {
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".jpg");
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(LAST_PHOTO, photo.getAbsolutePath()).apply();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(activity, fragment, intent, REQUEST_CAMERA);
    }

    private static void startForResult(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
