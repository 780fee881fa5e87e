// Stands in for a missing part of the meeting SDK: fits emoji in a text to the text size; the system font draws emoji at the text size already, so the text stays as it is.
package com.belrozo.videobox.emoji;

public class EmojiFormatHelper {
    public static CharSequence formatEmoji(float textSize, CharSequence text, boolean keepSpans) { return text; }
}
