// Stands in for a missing part of the meeting SDK: the chat screen's session callbacks (a session's draft changed).
package us.zoom.proguard;

public interface InputCallbacks {
}
