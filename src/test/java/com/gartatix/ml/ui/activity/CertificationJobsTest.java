/*
 * Drives CertificationActivity through host certification against the test server, step by step.
 * Each step's view is checked for visibility before the next is used. Pictures are fed back as
 * faked picker and camera results instead of opening real screens. Voice is recorded once at 8 s,
 * which is rejected, and once at 12 s, which is saved. The test ends by checking that the activity
 * finishes and that the server account's isCertificationHost is 3.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.view.certification.CertificationSelfieView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static com.gartatix.ml.ui.UserTestSupport.record;
import static com.gartatix.ml.ui.UserTestSupport.signIn;
import static com.gartatix.ml.ui.UserTestSupport.toast;
import static com.gartatix.ml.ui.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Host certification: introduction, three photos, a voice of 10 to 60 s, a selfie, then the application. */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {

    /**
     * Copies a seed image into a new temp file, so the app works on a copy and the seed stays as
     * it is. REPLACE_EXISTING is needed because createTempFile has already created the empty
     * target, and Files.copy would otherwise fail.
     */
    private static File picture(String name) throws Exception {
        File file = File.createTempFile("cert", ".png");
        Files.copy(new File("stubs/server/seed/" + name).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    @Test
    public void aHostAppliesWithPhotosVoiceAndSelfie() throws Exception {
        String me = signIn("认证主播", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        CertificationActivity screen = Robolectric.buildActivity(CertificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertificationActivity.class)).setup().get();
        View photos = screen.findViewById(R.id.view_post_img);
        View voice = screen.findViewById(R.id.view_record);
        View selfie = screen.findViewById(R.id.view_selfie);
        screen.findViewById(R.id.bt_certification_start).performClick();
        assertEquals(View.VISIBLE, photos.getVisibility());

        RecyclerView grid = photos.findViewById(R.id.rcy_img);
        // Without a measure and a layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // Position 0 holds the add tile, which starts the picker that the next lines answer.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_add_img).performClick();
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"host1.png", "host2.png", "host3.png"}) picked.add(picture(name).getPath());
        // The picker's answer is the list of file paths under "select_result", returned for the
        // intent the add tile started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // Four items means the three picked pictures plus the one item shown before, the add tile.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        photos.findViewById(R.id.bt_certification_next).performClick();
        waitFor(() -> voice.getVisibility() == View.VISIBLE);

        // 8 s is below the 10 to 60 s range, so the range toast must appear. The 12 s take after
        // it falls inside the range and is saved.
        record(voice.findViewById(R.id.audio_record), 8);
        toast("录音应在10-60s时长");
        record(voice.findViewById(R.id.audio_record), 12);
        toast("保存成功");
        voice.findViewById(R.id.bt_certification_next).performClick();
        assertEquals(View.VISIBLE, selfie.getVisibility());

        selfie.findViewById(R.id.fl_add_img).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // The camera writes to the file path the photo picker library saved under this preference
        // key. The test fills that file with host4 before returning the result, since no camera
        // runs.
        String shot = PreferenceManager.getDefaultSharedPreferences(screen).getString("pl.aprilapps.easyphotopicker.last_photo", null);
        Files.copy(picture("host4.png").toPath(), new File(shot).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Waits for the image to be shown and for its uploaded URL, because completing needs the
        // URL.
        waitFor(() -> selfie.findViewById(R.id.fl_show_img).getVisibility() == View.VISIBLE
                && ((CertificationSelfieView) selfie).getImgUrl() != null);
        selfie.findViewById(R.id.bt_certification_complete).performClick();
        toast("上传认证完成");
        assertTrue(screen.isFinishing());
        assertEquals(3, TestServer.get().store().account(me).isCertificationHost);
    }
}
