// Stands in for a missing part of the meeting SDK: how a thread is opened from the list.
package us.zoom.proguard;

public class ThreadOpenArgs {
}
