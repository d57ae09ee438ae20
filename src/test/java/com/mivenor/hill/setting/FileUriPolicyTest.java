/*
 * Checks that the profile screen's camera step and the update installer both hand other apps file
 * uris while StrictMode applies the VM policy it derives from the app's own ApplicationInfo. The
 * @Before applies that policy and registers MediaProvider; the @After resets it. One
 * SetMyInfoActivity serves both checks. Its started-activity queue is cleared between them, so the
 * install intent read at the end comes only from the download-complete broadcasts.
 */
package com.mivenor.hill.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.R;
import com.mivenor.hill.setting.activity.SetMyInfoActivity;
import com.mivenor.hill.setting.http.AppVersionChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The camera, crop and installer intents share file:// uris under the policy a device applies for the manifest's target. */
@RunWith(RobolectricTestRunner.class)
public class FileUriPolicyTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Before
    public void applyTheDevicePolicyForTheTarget() {
        // initVmDefaults is not public API, so it is called by reflection with the application's
        // ApplicationInfo; it sets the default VM policy for that target, so file uris given to
        // other apps meet the same checks they would on a device.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "initVmDefaults",
                ClassParameter.from(ApplicationInfo.class, RuntimeEnvironment.getApplication().getApplicationInfo()));
        // Registers MediaProvider under MediaStore's authority so media store calls made by the
        // profile screen have a provider to resolve against.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void clearThePolicy() {
        // StrictMode's VM policy is static, process-wide state; resetting it to LAX keeps the
        // target's policy from carrying into later tests in the same run.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    @Test
    public void profileCameraCropAndUpdateInstallerStartWithFileUris() throws Exception {
        SetMyInfoActivity info = Robolectric.setupActivity(SetMyInfoActivity.class);
        ((ListView) info.findViewById(R.id.setingLV)).performItemClick(null, 0, 0);
        // The avatar row click shows a popup window rather than an activity, so it is reached
        // through the application shadow's latest popup, and its take-photo button starts the
        // camera for result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        // The camera answers RESULT_OK with no data intent, so the activity must take the picture
        // from the output it chose itself before starting the crop.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // Request code 3 is the crop request, the same code the other profile tests expect after a
        // pick.
        assertEquals(3, crop.requestCode);
        assertEquals("file", crop.intent.getData().getScheme());

        shadowOf(info).clearNextStartedActivities();
        // backend.server advertises version 99; the test then waits for the checker to show an
        // AlertDialog, whose positive button starts the download.
        backend.server.setAppVersion(99, 0, "9.9", "https://127.0.0.1/download/app.apk", "12.5MB", "", "修复问题");
        new AppVersionChecker(info, true).checkVersion(false);
        StandInBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click queued on the main looper, so the download request is
        // enqueued before its id is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Another download's completion starts no install; this one's does.
        long download = shadowOf((DownloadManager) info.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() - 1;
        // download + 1 matches no enqueued request, so the receiver has to compare
        // EXTRA_DOWNLOAD_ID with its own download and ignore this broadcast.
        info.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        info.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download));
        shadowOf(Looper.getMainLooper()).idle();
        // The completion broadcast carrying the real id is the one that must start the install
        // activity, whose data is a file uri.
        Intent install = shadowOf(info).getNextStartedActivity();
        assertEquals("file:///sdcard/download/downloadtest.apk", install.getDataString());
    }
}
