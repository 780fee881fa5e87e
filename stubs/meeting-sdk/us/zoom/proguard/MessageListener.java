// Stands in for a missing part of the meeting SDK: the message events a chat message screen takes.
package us.zoom.proguard;

public interface MessageListener {
}
