package others.brandapp.iit.com.brandappothers.view;

/**
 * A playable video source: its URL plus a numeric type code.
 */
public interface VideoOption {

    /**
     * <Pre>
     * getVideoUrl
     * 獲得影片網址
     * </Pre>
     * @return 影片網址
     */
    String getVideoUrl();

    /**
     * <Pre>
     * getVideoType
     * 獲得影片類型
     * </Pre>
     * @return 影片類型 ( 0 => youku, 1 => youtube )
     */
    int getVideoType();

}
