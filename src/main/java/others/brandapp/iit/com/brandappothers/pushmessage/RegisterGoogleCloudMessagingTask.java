/*
 * Runs Google Cloud Messaging registration on a background thread by passing the stored activity
 * to the registrar; any failure is only printed, never rethrown.
 */
package others.brandapp.iit.com.brandappothers.pushmessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.tordera.brandapp.controllers.pushmessage.GoogleCloudMessagingRegister;

public class RegisterGoogleCloudMessagingTask extends AsyncTask<Void, Void, Void> {
	public RegisterGoogleCloudMessagingTask(Activity activity) {
    	this.activity = activity;
	}

	@SuppressLint("StaticFieldLeak")
	private Activity activity;


    @Override
    protected Void doInBackground(Void... params) {
        try {
			GoogleCloudMessagingRegister.registerGoogleCloudMessaging(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The result is always null, so callers cannot tell whether registration succeeded.
        return null;
    }
}
