// Stands in for a missing part of the meeting SDK: the chat screen's callbacks on the input's text.
package us.zoom.proguard;

public interface EditableCallbacks {
}
