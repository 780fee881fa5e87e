// Stands in for a missing part of the meeting SDK: the compose box's drawing-time tracking, under its team-chat page.
package us.zoom.proguard;

import us.zoom.zimmsg.model.IMPage;

public class ChatInputTrackConfig extends TrackConfig {
    public ChatInputTrackConfig(IMPage page, boolean local) {
        super(page.name());
    }
}
