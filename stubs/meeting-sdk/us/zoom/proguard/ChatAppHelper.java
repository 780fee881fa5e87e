// Stands in for a missing part of the meeting SDK: whether the chat apps' shortcuts and message actions are on; no chat app service here.
package us.zoom.proguard;

public class ChatAppHelper {
    public boolean isShortcutEnabled() { return false; }

    public boolean isMessageActionEnabled() { return false; }
}
