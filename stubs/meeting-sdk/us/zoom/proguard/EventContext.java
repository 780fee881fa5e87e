// Stands in for a missing part of the meeting SDK: what an event task runs on (the screen that queued it).
package us.zoom.proguard;

public interface EventContext {
}
