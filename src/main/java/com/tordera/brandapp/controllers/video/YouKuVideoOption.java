/*
 * Holds a video URL fixed at construction and reports it as video type 0, which VideoOption's
 * contract lists as youku.
 */
package com.tordera.brandapp.controllers.video;

import others.brandapp.iit.com.brandappothers.view.VideoOption;

public class YouKuVideoOption implements VideoOption {
    private final String videoUrl;

    public YouKuVideoOption(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int getVideoType() {
        return 0;
    }
}
