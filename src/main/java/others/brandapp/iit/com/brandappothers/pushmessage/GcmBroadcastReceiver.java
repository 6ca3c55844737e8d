package others.brandapp.iit.com.brandappothers.pushmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands them to GcmIntentService, holding a wake lock until it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// setClass reuses the GCM intent, extras included. The wake lock lasts until the service
		// releases it.
		startWakefulService(context, intent.setClass(context, GcmIntentService.class));
		// Marks the ordered broadcast as handled.
		setResultCode(Activity.RESULT_OK);
	}
}//GcmBroadcastReceiver
