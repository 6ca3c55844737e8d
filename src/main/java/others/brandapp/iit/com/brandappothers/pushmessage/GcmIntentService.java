package others.brandapp.iit.com.brandappothers.pushmessage;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.tordera.brandapp.helpers.PushMessageHelper;
import com.tordera.common.helpers.PreferenceUtility;
import com.tordera.common.helpers.Trace;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;

/**
 * Handles messages received from Google Cloud Messaging.
 */
public class GcmIntentService extends IntentService {
	private static final String TAG = GcmIntentService.class.getSimpleName();

	private static final String CONTENT = "content";
	private static final String MESSAGE = "message";


	public GcmIntentService() {
		// IntentService handles intents one at a time on a worker thread named after this class.
		super(TAG);
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		Trace.debug(TAG, "onHandleIntent:" + getApplication());
		Bundle bundle = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		// An empty extras bundle is skipped, but the wake lock is still released below.
		if (!bundle.isEmpty()) {
			// has effect of unparcelling Bundle
			Trace.debug(TAG, "onHandleIntent => messageType:" + messageType);//gcm
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				// ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				// ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Trace.info(TAG, "Received: " + bundle.toString());
				// The counter persists across service runs so each message gets a new id and
				// earlier notifications are not replaced.
				int notificationId = PreferenceUtility.getSettingInteger(getApplication(), NOTIFICATION_ID);
				notificationId++;//計數器
				PreferenceUtility.saveSettingValue(getApplication(), NOTIFICATION_ID, notificationId);
				String message = bundle.getString(MESSAGE);
				String content = bundle.getString(CONTENT);
				Trace.debug(TAG, "Push Message => message: " + message + ", content: " + content);
				// The counter advances even when notifications are disabled, so ids stay unique
				// once they are turned back on.
				if(PushMessageHelper.isHavePushMessage(getApplication())) {
					sendNotification(getApplication(), message, content, notificationId);
				}
			}
		}//if
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}//onHandleIntent


	private static final String NOTIFICATION_ID = "notification_id";


	// Put the message into a notification and post it.
	private void sendNotification(Context context, String message, String content, int notificationId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = buildPendingIntent(context);
		// builds a notification instance
		Notification notification = buildNotification(context, message, contentIntent);
		// Auto-cancel removes the notification when tapped; alert-once suppresses repeated sound
		// if the same id is updated.
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;//Auto cancel Notification, alert once

		notificationManager.notify(notificationId, notification);
		checkPromptSound(context);
	}//sendNotification


	private PendingIntent buildPendingIntent(Context context) {
		// set target activity after clicking a notification
		Intent notificationIntent = new Intent(context, ProdActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, whose extras are replaced by the latest.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return contentIntent;
	}//buildPendingIntent


	@NonNull
	private Notification buildNotification(Context context, String message, PendingIntent contentIntent) {
		// The app name and the notification title string are concatenated without a separator.
		String title = context.getString(R.string.app_name) + context.getString(R.string.notification_title);
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		// use NotificationCompat before 4.1
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);// title of notification
		// set the one-line text of the notification
		builder.setContentText(message);
		// set the text that flashes in the status bar when the notification
		// first appears
		builder.setTicker(message);
		// BigTextStyle shows the full message when expanded, since setContentText shows a single
		// line.
		builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));
		// A resource ID in the application's package of the drawable to use.
		builder.setSmallIcon(icon);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
		builder.setContentIntent(contentIntent);
		builder.setWhen(when);
		builder.setAutoCancel(true);//Auto cancel Notification
		// DEFAULT_ALL asks for the default sound, vibration and lights where the device allows
		// them.
		builder.setDefaults(Notification.DEFAULT_ALL);
		return builder.build();
	}//buildNotification


	/**
	 * 判斷是否有震動
	 * @param context Context
	 */
	private void checkPromptSound(Context context)
	{
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		// get current ring mode
		if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT )
			// Vibrate the mobile phone
			((Vibrator) context.getApplicationContext() .getSystemService(Context.VIBRATOR_SERVICE)).vibrate( 200L  );
	}
}//GcmIntentService
