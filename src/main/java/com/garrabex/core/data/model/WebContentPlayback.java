/*
 * Playback descriptor that Gson fills, giving the stream URL, media and MIME types, content id and
 * start position.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class WebContentPlayback {
    @SerializedName("courseContentId") private int courseContentId;
    @SerializedName("mediaType") private String mediaType;
    @SerializedName("mimeType") private String mimeType;
    /**
     * A primitive int, so a missing start position reads as 0.
     */
    @SerializedName("startPosition") private int startPosition;
    @SerializedName("streamUrl") private String streamUrl;

    public int getCourseContentId() { return courseContentId; }
    public String getMediaType() { return mediaType; }
    public String getMimeType() { return mimeType; }
    public int getStartPosition() { return startPosition; }
    public String getStreamUrl() { return streamUrl; }
}
