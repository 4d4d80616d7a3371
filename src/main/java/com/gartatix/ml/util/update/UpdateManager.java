package com.gartatix.ml.util.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.briveno.util.ToastUtil;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.UptateVersione;
import com.gartatix.ml.bean.VersionUpdateInfo;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.view.dialog.UpdateDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the server whether a newer version exists and offers it in the update dialog; updating
 * opens the download address.
 */
public class UpdateManager {

    private Activity activity;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The answer is kept in StatusStore and posted as UptateVersione, for the badges. With auto
     * false (a check the user asked for) "已是最新版本" is shown when there is no update.
     */
    public void checkUpdate(final boolean auto) {
        ApiClient.checkVersion(new JsonCallback<VersionUpdateInfo>(VersionUpdateInfo.class) {
            @Override
            public void onSuccess(VersionUpdateInfo info) {
                StatusStore.getInstance().setHaveUpdating(info.isHaveUpdating());
                EventBus.getDefault().post(new UptateVersione(info.isHaveUpdating()));
                if (activity.isFinishing()) {
                    return;
                }
                if (info.isHaveUpdating()) {
                    showUpdateDialog(info);
                } else if (!auto) {
                    ToastUtil.show(activity, "已是最新版本");
                }
            }
        });
    }

    private void showUpdateDialog(final VersionUpdateInfo info) {
        new UpdateDialog(activity, info.getContent(), null) {
            @Override
            public void onUpdate() {
                dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
            }
        }.showWithGravity(Gravity.CENTER, false).show();
    }
}
