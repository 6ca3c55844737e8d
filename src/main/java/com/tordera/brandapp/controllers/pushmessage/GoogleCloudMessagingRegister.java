package com.tordera.brandapp.controllers.pushmessage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.tordera.brandapp.helpers.PushMessageHelper;
import com.tordera.common.helpers.PreferenceUtility;
import com.tordera.common.helpers.Trace;

/**
 * Register to google cloud messaging class
 *
 */
public class GoogleCloudMessagingRegister {
	public static final String TAG = GoogleCloudMessagingRegister.class.getSimpleName();

	/**
	 * Google cloud messaging register step1
	 * (1)check google play API
	 * (2)get registrationId
	 * (3)get registerResult or not if registrationId is empty
	 * ---(Register step2)
	 * (4)register to GCM (GoogleCloudMessaging.register)
	 * (5)register to server
	 * (6)save registrationId (preferences)
	 *
	 * @param activity 某一個activity
	 * @throws Exception
	 */
	public static void registerGoogleCloudMessaging(Activity activity) throws Exception {
		// Registration stops here when Play Services is missing or outdated; the dialog shown by
		// the check is the only recovery path offered to the user.
		if (checkPlayServices(activity) == false) {
			throw new Exception("No valid Google Play Services APK found.");
		}
		Context context = activity.getApplicationContext();
		String registrationId = getRegistrationId(context);
		Trace.info(TAG, "getRegistrationId:" + registrationId);
		// A stored id that matches the current app version is reused, so the GCM and server round
		// trips run only on first launch or after an app update.
		if (registrationId.isEmpty()) {
			boolean result = registerAndStore(context);
			// A false result means either GCM returned an empty id or the server refused it; in
			// both cases nothing was stored, so the next call retries.
			if (!result) {
				throw new Exception("Register fail");
			}
		}
	}//registerGoogleCloudMessaging


	// Check the device to make sure it has the Google Play Services APK. If
	// it doesn't, display a dialog that allows users to download the APK from
	// the Google Play Store or enable it in the device's system settings.
	private static boolean checkPlayServices(Activity activity) {
		boolean isCheckPass = true;
		// Needs an Activity rather than a plain Context because the recovery dialog below is
		// attached to it.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// Registration runs in the background, and a dialog can only be shown from the UI thread.
				activity.runOnUiThread(() -> GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show());
			} else {
				Trace.info(TAG, "This device is not supported.");
			}
			// Fails even when a recoverable dialog was shown; the caller must try again after the
			// user fixes Play Services.
			isCheckPass = false;
		}
		return isCheckPass;
	}//checkPlayServices

	/**
	 * Request code passed to the error dialog; an Activity result handler would have to match this
	 * value.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


	/**
	 * Gets the current registration id for application on GCM service, if there is one.
	 * <p/>
	 * If result is empty, the registration has failed.
	 *
	 * @return registration id, or empty string if the registration is not
	 * complete.
	 */
	private static String getRegistrationId(Context context) throws Exception {
		String registrationId = PreferenceUtility.getSettingString(context, PROPERTY_REG_ID, "");
		if(registrationId.isEmpty()){
			registrationId = "";
		}
		else {
			// Check if app was updated; if so, it must clear the registration ID
			// since the existing regID is not guaranteed to work with the new
			// app version.
			int registeredVersion = PreferenceUtility.getSettingInteger(context, PROPERTY_APP_VERSION, Integer.MIN_VALUE);
			int currentVersion = getAppVersionCode(context);
			if (registeredVersion != currentVersion) {
				registrationId = "";//clear the registration ID
			}
		}
		return registrationId;
	}//getRegistrationId

	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";


	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersionCode(Context context) throws Exception {
		// The application context is used to read the installed package's versionCode.
		Context appContext = context.getApplicationContext();
		try {
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}//getAppVersionCode


	/**
	 * Registers the application with GCM servers and the app server.
	 * <p/>
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 */
	private static boolean registerAndStore(Context context) throws Exception {
		// Stays false unless both GCM and the app server accept the id, so the id is only
		// persisted after a full two-step success.
		boolean isRegisterPass = false;
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		try {
			//register to GCM
			String regId = gcm.register(SENDER_ID);
			Trace.debug(TAG, "register regId:" + regId);
			if (!regId.isEmpty()) {
				//regist id to server
				isRegisterPass = PushMessageHelper.registerIdToServer(context, regId);
				Trace.debug(TAG, "onReceiveRegisterResult => result:" + isRegisterPass);
				if(isRegisterPass) {
					// Storing only after server success keeps the preferences from holding an id
					// the server never received.
					storeRegistrationId(context, regId);//save to SharedPreferences
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Rethrown after logging so the caller sees GCM or server failures rather than a plain
			// false.
			throw ex;
		}
		return isRegisterPass;
	}//registerAndStore
	private static final String SENDER_ID = "55264703669";


	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 */
	private static void storeRegistrationId(Context context, String regId) throws Exception {
		Trace.debug(TAG, "storeRegistrationId:" + regId);
		// The current versionCode is saved with the id so getRegistrationId can invalidate it
		// after an app update.
		int appVersion = getAppVersionCode(context);
		Trace.info(TAG, "Saving regId on app version " + appVersion);
		PreferenceUtility.saveSettingValue(context, PROPERTY_REG_ID, regId);
		PreferenceUtility.saveSettingValue(context, PROPERTY_APP_VERSION, appVersion);
	}//storeRegistrationId


	/**
	 * Google cloud messaging Unregister
	 * (1)unregister from GCM server
	 *
	 * @param context Context
	 */
	public static void unregisterGoogleCloudMessaging(Context context) {
		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			// Failures are only logged and keep the stored id. After a successful unregister the id
			// is no longer valid, so it is cleared and a later register call registers anew.
			gcm.unregister();//unregister to GCM
			PreferenceUtility.saveSettingValue(context, PROPERTY_REG_ID, "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}//unregisterGoogleCloudMessaging

}//GoogleCloudMessagingRegister
