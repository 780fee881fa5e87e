// Stands in for a missing part of the meeting SDK: handles the actions on a meeting chat's messages.
package us.zoom.proguard;

public interface MeetingActionHandler {
    // Quote is the one action the meeting chat's screen takes over.
    void quote(ZmMessageItem message);
}
