package others.brandapp.iit.com.brandappothers;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pushserver.PushServer;

/**
 * Starts the app under Robolectric as the launcher does, on a device with Google Play services
 * and with the push server stand-in running, and prints what was registered.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Uses the same port as RegistrationTest.
        PushServer pushServer = new PushServer(8089);
        try {
            AppRun.installPlayServices();
            System.out.println("Started " + AppRun.launch().getClass().getName());
            System.out.println("Push server received: " + pushServer.getRegistrationIds());
            // After a successful registration this holds registration_id and appVersion.
            System.out.println("Stored: " + PreferenceManager.getDefaultSharedPreferences(AppRun.context()).getAll());
        } finally {
            // Frees the port even when the launch throws.
            pushServer.stop();
        }
    }
}
