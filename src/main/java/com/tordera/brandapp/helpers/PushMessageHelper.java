package com.tordera.brandapp.helpers;

import android.content.Context;

import com.tordera.common.helpers.PreferenceUtility;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import others.brandapp.iit.com.brandappothers.R;

/**
 * Push message helpers: the app's push server and the user's push-message setting.
 */
public class PushMessageHelper {
	/** The user's push-message setting: 1 on, 0 off. */
	private static final String PUSH_MESSAGE = "push_message";

	/**
	 * Sends the GCM registration id to the app's push server.
	 *
	 * @return true only when the server accepts the id
	 */
	public static boolean registerIdToServer(Context context, String regId) throws IOException {
		URL url = new URL(context.getString(R.string.push_server_url));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream output = connection.getOutputStream();
			// The id is URL-encoded so that characters such as '+' or '/' survive the form body.
			output.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			output.close();
			// Any status other than 200, for example 403, counts as refused. Network failures
			// throw IOException instead.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			// Runs even when writing or reading fails.
			connection.disconnect();
		}
	}//registerIdToServer

	/**
	 * @return whether the user wants push messages shown; on when never set
	 */
	public static boolean isHavePushMessage(Context context) {
		// A stored 0, or any value other than 1, turns messages off.
		return PreferenceUtility.getSettingInteger(context, PUSH_MESSAGE, 1) == 1;
	}//isHavePushMessage
}//PushMessageHelper
