// Stands in for a missing part of the meeting SDK: the chat screen's message-menu callbacks.
package us.zoom.proguard;

public interface MenuCallbacks {
}
