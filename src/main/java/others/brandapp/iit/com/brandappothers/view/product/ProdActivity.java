/*
 * The launcher activity. On create it only starts an asynchronous task that registers the device
 * for Google Cloud Messaging, and it sets no layout of its own.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.app.Activity;
import android.os.Bundle;

import others.brandapp.iit.com.brandappothers.pushmessage.RegisterGoogleCloudMessagingTask;

/**
 * The app's launcher, also opened from a push notification.
 */
public class ProdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RegisterGoogleCloudMessagingTask(this).execute();
    }
}
