/*
 * Acts both as a menu option, labelled from a string resource, and as a VideoOption that reports
 * type 1 for the URL fixed at construction. execute passes this object to the OperationItem's
 * youtube overload, which can then read the URL through getVideoUrl.
 */
package others.brandapp.iit.com.brandappothers.view;

import android.content.res.Resources;

import others.brandapp.iit.com.brandappothers.R;

public class YoutubeOperationOption implements OperationOption, VideoOption {

    private final String videoUrl;

    public YoutubeOperationOption(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getName(Resources resources) {
        return resources.getString( R.string.youtube_operation_option_name );
    }

    @Override
    public void execute(OperationItem operationItem) {
        operationItem.execute( this );
    }

    @Override
    public String getVideoUrl() {
        return this.videoUrl;
    }

    @Override
    public int getVideoType() {
        return 1;
    }

}
