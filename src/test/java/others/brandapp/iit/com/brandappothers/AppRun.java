package others.brandapp.iit.com.brandappothers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as a device would: launched from its launcher entry, with its
 * background tasks and main-thread messages carried through.
 */
public class AppRun {

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts the Google Play services package on the device. */
    public static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context().getPackageManager()).installPackage(playServices);
    }

    /** Starts the activity that the launcher starts, and waits until its start-up work is done. */
    public static Activity launch() throws Exception {
        Intent launchIntent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The class comes from the manifest's launcher entry, so the tests follow any change to
        // it.
        Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();
        finishBackgroundWork();
        return activity;
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    public static void finishBackgroundWork() throws Exception {
        // Runs posted messages first, since they may start AsyncTasks.
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> barrier = new FutureTask<>(() -> null);
        // The barrier is queued behind every task on the serial executor, so it completes only
        // after them.
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        // Throws TimeoutException after 20 seconds.
        barrier.get(20, TimeUnit.SECONDS);
        // Runs the tasks' onPostExecute and anything else they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs main-thread messages until the condition holds, for work on other threads such as image loading. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 1000 rounds of 10 ms, about 10 seconds, then returns quietly so the
        // caller's assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
