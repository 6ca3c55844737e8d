package others.brandapp.iit.com.brandappothers.tool;

import android.graphics.Bitmap;

/**
 * State handed between screens.
 */
public class Constants {
    /**
     * These static fields live only as long as the process; after a restart they are null or false
     * again.
     */
    public static boolean isGo_video;
    /** The photo whose skin tone FaceRecResultActivity judges. */
    public static Bitmap photoBitmap;
    /** The image file, in the app's storage, of the product TargetDetailActivity shows. */
    public static String ImageScr2;
}
