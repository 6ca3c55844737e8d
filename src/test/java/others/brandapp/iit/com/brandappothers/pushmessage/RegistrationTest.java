/*
 * Tests GCM registration at launch against a PushServer on port 8089. The id is posted once and
 * stored with the app version under registration_id and appVersion, reused while the version is
 * unchanged, and registered again after a version change or an unregister. Without Play services a
 * dialog is shown and nothing is sent or stored. When the server answers 403, nothing is stored.
 */
package others.brandapp.iit.com.brandappothers.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.tordera.brandapp.controllers.pushmessage.GoogleCloudMessagingRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.List;

import others.brandapp.iit.com.brandappothers.AppRun;
import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private PushServer pushServer;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // The tests read the ids the app posted from this server, so the app's push URL must reach
        // this port.
        pushServer = new PushServer(8089);
        preferences = PreferenceManager.getDefaultSharedPreferences(AppRun.context());
    }

    @After
    public void tearDown() {
        // Stopping the server frees port 8089 for the next test's server.
        pushServer.stop();
    }

    @Test
    public void launchRegistersWithPushServerAndStoresId() throws Exception {
        AppRun.installPlayServices();
        AppRun.launch();

        List<String> registered = pushServer.getRegistrationIds();
        assertEquals(1, registered.size());
        // The stored id must be the same id the server received.
        assertEquals(registered.get(0), preferences.getString("registration_id", ""));
        // appVersion records the version code under which the id was obtained.
        assertEquals(1, preferences.getInt("appVersion", 0));
    }

    @Test
    public void storedIdIsReusedUntilTheVersionChanges() throws Exception {
        AppRun.installPlayServices();
        AppRun.launch();
        // The second launch posts nothing because the stored id and version still match.
        AppRun.launch();
        assertEquals(1, pushServer.getRegistrationIds().size());

        // Changing the version code in Robolectric's package info makes the next launch see
        // version 2 and register again.
        shadowOf(AppRun.context().getPackageManager())
                .getInternalMutablePackageInfo(AppRun.context().getPackageName()).versionCode = 2;
        AppRun.launch();
        List<String> registered = pushServer.getRegistrationIds();
        assertEquals(2, registered.size());
        assertEquals(registered.get(1), preferences.getString("registration_id", ""));
        assertEquals(2, preferences.getInt("appVersion", 0));
    }

    @Test
    public void nothingIsStoredWithoutPlayServicesOrWhenTheServerRefuses() throws Exception {
        // Play services is not installed here, so launching must show a dialog instead of
        // registering.
        AppRun.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pushServer.getRegistrationIds().isEmpty());
        assertFalse(preferences.contains("registration_id"));

        pushServer.stop();
        // Reuses the freed port for a server that answers every request with 403 and no body
        // (length -1).
        HttpServer refusingServer = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        refusingServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        refusingServer.start();
        try {
            AppRun.installPlayServices();
            AppRun.launch();
            // A refused registration must leave no id stored.
            assertFalse(preferences.contains("registration_id"));
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            refusingServer.stop(0);
        }
    }

    @Test
    public void launchAfterUnregisterRegistersAgain() throws Exception {
        AppRun.installPlayServices();
        AppRun.launch();
        // Unregistering must clear what is stored, so the next launch posts a second id.
        GoogleCloudMessagingRegister.unregisterGoogleCloudMessaging(AppRun.context());
        AppRun.launch();

        List<String> registered = pushServer.getRegistrationIds();
        assertEquals(2, registered.size());
        assertEquals(registered.get(1), preferences.getString("registration_id", ""));
    }
}
