// Stands in for a missing part of the meeting SDK: receives a chat list's message events.
package us.zoom.proguard;

public interface MessageEventCallback {
}
