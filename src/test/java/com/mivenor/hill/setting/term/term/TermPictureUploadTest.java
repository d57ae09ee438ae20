/*
 * Follows a wrong-term report with a photo from the term list to the reports recorded by
 * backend.server. The test adds a term, saves school and login, grants camera and storage
 * permissions and sets the package versionCode. It then opens ViewTermsActivity and starts the
 * camera through the activity's photo helper. It writes the picture to the helper's photo file
 * itself and returns RESULT_OK. The report must carry the term number, the byte count and the
 * version; a cancelled second shot adds none.
 */
package com.mivenor.hill.setting.term.term;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.common.vo.Term;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.user.account.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static com.mivenor.backend.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a wrong term with a photo (against the backend stand-in, also serving the upload host). */
@RunWith(RobolectricTestRunner.class)
public class TermPictureUploadTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Test
    public void photoOfTermReachesTheServer() throws Exception {
        long termNo = backend.server.addTerm(1, "2026年春季学期", 2026, 3, 2, 20);
        SchoolPrefs.saveSchoolInfo("1", "10001", "北方理工大学");
        UserSession.saveLoginInfo(1000, "0123456789abcdef0123456789abcdef", "token", "a@b.example");
        // Granting these permissions up front means takePhoto starts the camera at once instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // versionCode is set on the package info Robolectric keeps; the report's version field
        // must carry it as the string "23".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 23;

        ViewTermsActivity activity = Robolectric.setupActivity(ViewTermsActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvItemsFound);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The first adapter item is the term just added, matched by number against the value
        // addTerm returned.
        Term term = ((TermListAdapter) list.getAdapter()).data.get(0);
        assertEquals(termNo, term.getNumber());

        // the "纠错" action: choose "take photo", the camera delivers the picture
        activity.showPhotoPicker(term);
        activity.getPhotoHelper().takePhoto();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        byte[] picture = new byte[5000];
        // The camera writes nothing here, so the test fills 5000 bytes itself: byte i is i * 31
        // cut to 8 bits, e.g. i = 9 gives 279, stored as 23.
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i * 31);
        }
        try (FileOutputStream out = new FileOutputStream(activity.getPhotoHelper().getPhotoFile())) {
            out.write(picture);
        }
        // No data intent comes back, so the activity must read the picture from the photo file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        waitFor(() -> !backend.server.getTermReports().isEmpty());
        JsonObject report = backend.server.getTermReports().get(0);
        assertEquals(termNo, report.get("termNo").getAsLong());
        // imageBytes equals 5000, so the server received the file at its full size.
        assertEquals(picture.length, report.get("imageBytes").getAsInt());
        assertEquals("23", report.get("version").getAsString());

        // a second photo the user cancels in the camera sends nothing
        activity.getPhotoHelper().takePhoto();
        camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // The sleep and looper idle give a wrongly sent upload time to arrive before the count is
        // checked to still be 1.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.server.getTermReports().size());
    }
}
