// Stands in for a missing part of the meeting SDK: which page a screen's drawing time is tracked under.
package us.zoom.proguard;

public class TrackConfig extends PageTrackConfig {
    public TrackConfig(String pageName) { super(pageName); }
}
