// Stands in for a missing part of the meeting SDK: receives link clicks in a chat list.
package us.zoom.proguard;

public interface LinkEventCallback {
}
