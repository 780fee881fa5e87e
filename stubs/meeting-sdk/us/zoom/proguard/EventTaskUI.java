// Stands in for a missing part of the meeting SDK: a screen that queued events run against.
package us.zoom.proguard;

public interface EventTaskUI extends EventContext {
}
