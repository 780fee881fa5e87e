// Stands in for a missing part of the meeting SDK: whether the meeting chat's notifications are muted.
package us.zoom.proguard;

public final class ChatMuteManager {
    private static final ChatMuteManager INSTANCE = new ChatMuteManager();
    private boolean muted;

    public static ChatMuteManager getInstance() { return INSTANCE; }

    public boolean isMuted() { return muted; }

    public void setMuted(boolean muted) { this.muted = muted; }
}
