// Stands in for a missing part of the meeting SDK: the chat screen's read-receipt callbacks.
package us.zoom.proguard;

public interface ReceiptCallbacks {
}
