package com.garrabex.core.data.model;

import u6.c_2;

public class WebContentPlayback {
    @c_2("courseContentId") private int courseContentId;
    @c_2("mediaType") private String mediaType;
    @c_2("mimeType") private String mimeType;
    /**
     * startPosition is primitive, so a missing value reads as 0. Media and MIME types stay raw
     * strings.
     */
    @c_2("startPosition") private int startPosition;
    @c_2("streamUrl") private String streamUrl;

    public int getCourseContentId() { return courseContentId; }
    public String getMediaType() { return mediaType; }
    public String getMimeType() { return mimeType; }
    public int getStartPosition() { return startPosition; }
    public String getStreamUrl() { return streamUrl; }
}
