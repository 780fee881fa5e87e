// Stands in for a missing part of the meeting SDK: the state of a chat screen's session.
package us.zoom.proguard;

public class SessionStateHolder {
}
