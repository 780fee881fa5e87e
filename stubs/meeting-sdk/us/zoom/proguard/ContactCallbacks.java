// Stands in for a missing part of the meeting SDK: the chat screen's callbacks on a tapped contact.
package us.zoom.proguard;

public interface ContactCallbacks {
}
