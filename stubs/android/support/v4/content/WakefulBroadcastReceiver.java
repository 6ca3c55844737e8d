package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support library's WakefulBroadcastReceiver (no registry here serves a support
 * library that has it): a partial wake lock is held from starting the service until the service
 * completes the intent.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_WAKE_LOCK = "wakeful.wake_lock";
	private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<>();
	private static int lastWakeLock;

	public static void startWakefulService(Context context, Intent intent) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeful:service");
		// No timeout here, unlike the support library, which caps the wake lock at one minute.
		wakeLock.acquire();
		synchronized (wakeLocks) {
			wakeLocks.put(++lastWakeLock, wakeLock);
			intent.putExtra(EXTRA_WAKE_LOCK, lastWakeLock);
		}
		context.startService(intent);
	}

	public static void completeWakefulIntent(Intent intent) {
		synchronized (wakeLocks) {
			PowerManager.WakeLock wakeLock = wakeLocks.remove(intent.getIntExtra(EXTRA_WAKE_LOCK, 0));
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
	}
}
