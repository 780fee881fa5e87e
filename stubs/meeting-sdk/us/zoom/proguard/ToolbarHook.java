// Stands in for a missing part of the meeting SDK: the chat screen's hook on its toolbar.
package us.zoom.proguard;

public class ToolbarHook {
}
