/*
 * Checks, under Robolectric, that the denied dialog for the storage request code shows its title
 * and that its positive button opens the system details screen of this app's own package.
 */
package com.briveno.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.gartatix.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void deniedDialogNamesThePermissionAndOpensTheAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.showPermissionDeniedDialog(activity, PermissionHelper.REQUEST_STORAGE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("存储权限未开启", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // The shadow records the started activity instead of launching it, and
        // getNextStartedActivity takes it off that record.
        dialog.findViewById(R.id.tv_pos).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getData().toString());
    }
}
