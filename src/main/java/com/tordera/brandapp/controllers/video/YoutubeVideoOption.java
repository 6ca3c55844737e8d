/*
 * Holds a video URL fixed at construction and reports it as video type 1, which VideoOption's
 * contract lists as youtube.
 */
package com.tordera.brandapp.controllers.video;

import others.brandapp.iit.com.brandappothers.view.VideoOption;

public class YoutubeVideoOption implements VideoOption {

    private final String videoUrl;

    public YoutubeVideoOption(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int getVideoType() {
        return 1;
    }
}
