// Stands in for a missing part of the meeting SDK: an SMS session as the compose box sees it: its id, type and what its settings allow.
package us.zoom.zphone.zpbx.ui.sms;

public class SmsSessionInfo {
    // What the session's settings allow in a message.
    public static class Config {
        private final boolean attachmentEnabled;
        private final boolean stickerEnabled;
        private final boolean emojiOnly;
        private final boolean scheduleEnabled;

        public Config(boolean attachmentEnabled, boolean stickerEnabled, boolean emojiOnly, boolean scheduleEnabled) {
            this.attachmentEnabled = attachmentEnabled;
            this.stickerEnabled = stickerEnabled;
            this.emojiOnly = emojiOnly;
            this.scheduleEnabled = scheduleEnabled;
        }

        public boolean isAttachmentEnabled() { return attachmentEnabled; }
        public boolean isStickerEnabled() { return stickerEnabled; }
        public boolean isEmojiOnly() { return emojiOnly; }
        public boolean isScheduleEnabled() { return scheduleEnabled; }
    }

    private final String sessionId;
    private final Config config;

    public SmsSessionInfo(String sessionId, Config config) {
        this.sessionId = sessionId;
        this.config = config;
    }

    public String getSessionId() { return sessionId; }

    public Config getConfig() { return config; }
}
