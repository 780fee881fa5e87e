// Stands in for a missing part of the meeting SDK: the span over a slash command in the compose box, with the bot it goes to.
package us.zoom.proguard;

import android.text.style.ForegroundColorSpan;

public class ZmMentionSpan extends ForegroundColorSpan {
    private static final int COMMAND_COLOR = 0xFF0E71EB;

    private final String label;
    private final String jid;

    public ZmMentionSpan(String label, String jid) {
        super(COMMAND_COLOR);
        this.label = label;
        this.jid = jid;
    }

    public ZmMentionSpan(MentionRange range) { this(range.getLabel(), range.getJid()); }

    public String getLabel() { return label; }

    public String getJid() { return jid; }
}
