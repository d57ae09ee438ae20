// The app's host for the README start command (an Android device can't be had here): starts the
// backend stand-in before the app is created and points the app's settings at it (its certificate is
// trusted, as one its user installed), runs the app under Robolectric from the manifest's launcher
// activity through the splash into the main screen, and prints what the main screen shows. With
// -Dmivenor.host.link=<uri> it then opens that link as the system would. A crash on the way goes to the
// app's uncaught-exception handler (ACRA), and the app's pending jobs run (ACRA's report send). As a device
// does, it applies the StrictMode policy of the manifest's target and has the calendar and media providers.
// Run: mvn -o -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package com.mivenor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider2;
import com.android.providers.media.MediaProvider;
import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobScheduler.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppHost {
    @ClassRule
    public static final StandInBackend backend = new StandInBackend();

    @Test
    public void run() throws Exception {
        backend.server.trustInThisJvm();
        ReflectionHelpers.callStaticMethod(StrictMode.class, "initVmDefaults",
                ClassParameter.from(ApplicationInfo.class, RuntimeEnvironment.getApplication().getApplicationInfo()));
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        try {
            runApp();
        } catch (RuntimeException e) {
            System.out.println("crash: " + e);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        HostJobScheduler.runPendingJobs(RuntimeEnvironment.getApplication());
        System.out.println("crash reports on the backend stand-in: " + backend.server.getCrashReports().size());
    }

    private static void runApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The main looper's clock moves three seconds ahead at once and runs the posts due by
        // then, where a device would wait that time in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main activity is built straight from the intent the splash recorded, and the splash
        // stays resumed, whereas on a device the system starts the next activity itself and pauses
        // and stops the splash.
        FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("screen: " + main.getClass().getSimpleName());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.flMainContainer) {
                System.out.println("visible tab: " + fragment.getClass().getSimpleName());
                System.out.println("toolbar: " + texts(findToolbar(fragment.getView())));
            }
        }
        System.out.println("drawer header: " + texts(main.findViewById(R.id.make_sure_login)));

        String link = System.getProperty("mivenor.host.link");
        if (link != null) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
            Activity opened = Robolectric.buildActivity(
                    Class.forName(target.activityInfo.name).asSubclass(Activity.class), view).setup().get();
            System.out.println("link opened: " + opened.getClass().getSimpleName());
        }
    }

    private static View findToolbar(View view) {
        if (view instanceof Toolbar) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
