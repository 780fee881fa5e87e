// Stands in for a missing part of the meeting SDK: the meeting chat's settings; muting is allowed without the host's policy.
package us.zoom.proguard;

public class ChatSettings {
    public boolean isMuteDisabled() { return false; }
}
