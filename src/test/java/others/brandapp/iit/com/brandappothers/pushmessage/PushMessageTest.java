/*
 * Tests the push path under Robolectric. An ordered broadcast reaches GcmBroadcastReceiver, which
 * starts GcmIntentService, and the test then runs the service by hand so that it posts its
 * notification. The tests check the notification's text, the activity it opens and the release of
 * the wake lock. They also check how notification ids are numbered, the effect of the push_message
 * setting, the message types that post nothing, and vibration when the ringer is silent.
 */
package others.brandapp.iit.com.brandappothers.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;

import com.tordera.common.helpers.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import others.brandapp.iit.com.brandappothers.AppRun;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Context context = AppRun.context();
    private final NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a GCM broadcast as the device does, and runs the service that the receiver starts. */
    private void receive(String messageType, String message) {
        // The notification text is expected to come from the "message" extra; "content" is filled
        // only so the extra is present.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", message).putExtra("content", "content of " + message);
        // A null type gives an intent with no message_type extra at all, which is what the tests
        // treat as an ordinary message.
        if (messageType != null) {
            intent.putExtra("message_type", messageType);
        }
        // The broadcast is ordered because the receiver sets a result code, and only ordered
        // broadcasts carry one.
        context.sendOrderedBroadcast(intent, null);
        // Delivers the queued broadcast to the receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the startService call instead of running the service, so the service
        // is built and called by hand below.
        Intent serviceIntent = shadowOf(AppRun.context()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, serviceIntent).create().get().onHandleIntent(serviceIntent);
    }

    @Test
    public void messagePostsNotificationThatOpensTheApp() throws Exception {
        receive(null, "新品上市");

        // The first message of a test is expected to use notification id 1.
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("品牌推播訊息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新品上市", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("新品上市", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ProdActivity.class.getName(), opened.getComponent().getClassName());
        // This is the lock that startWakefulService took. It must no longer be held once the
        // message has been handled.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void eachMessageTakesTheNextIdAndOnlyMessagesAreShown() throws Exception {
        receive(null, "first");
        receive(null, "second");
        // Each new message takes the next id, so the second message gets id 2.
        assertEquals("second", shadowOf(notificationManager).getNotification(2).extras.getString(Notification.EXTRA_TEXT));

        PreferenceUtility.saveSettingValue(context, "push_message", 0);
        receive(null, "third");
        // With push_message set to 0, no notification is posted.
        assertNull(shadowOf(notificationManager).getNotification(3));
        PreferenceUtility.saveSettingValue(context, "push_message", 1);
        receive(null, "fourth");
        // Id 4 for the fourth message shows that the suppressed third message still used up id 3.
        assertEquals("fourth", shadowOf(notificationManager).getNotification(4).extras.getString(Notification.EXTRA_TEXT));

        receive("deleted_messages", "deleted");
        receive("send_error", "error");
        // The deleted_messages and send_error types post nothing, so only the first, second and
        // fourth notifications exist.
        assertEquals(3, shadowOf(notificationManager).size());
    }

    @Test
    public void silentRingerVibrates() throws Exception {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        receive(null, "loud");
        assertFalse(shadowOf(vibrator).isVibrating());

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With the ringer in normal mode nothing vibrated. Switching to silent mode must make the
        // next message vibrate.
        receive(null, "silent");
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
