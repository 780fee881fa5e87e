// Stands in for a missing part of the meeting SDK: an emoji reaction on a chat message.
package us.zoom.proguard;

public class ReactionInfo {
    private final String emoji;
    private final String emojiKey;
    private final String customEmojiId;

    public ReactionInfo(String emoji, String emojiKey, String customEmojiId) {
        this.emoji = emoji;
        this.emojiKey = emojiKey;
        this.customEmojiId = customEmojiId;
    }

    public String getEmoji() { return emoji; }
    public String getEmojiKey() { return emojiKey; }
    public String getCustomEmojiId() { return customEmojiId; }
}
