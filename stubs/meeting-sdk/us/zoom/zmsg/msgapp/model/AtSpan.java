// Stands in for a missing part of the meeting SDK: the span over an @mention in the compose box: the person's label and id, drawn in the link colour.
package us.zoom.zmsg.msgapp.model;

import android.text.style.ForegroundColorSpan;

import us.zoom.proguard.MentionRange;

public class AtSpan extends ForegroundColorSpan {
    private static final int MENTION_COLOR = 0xFF0E71EB;

    public String label;
    public String jId;
    // Set while the span is being swapped for another kind, so that its removal is not undone.
    public boolean isFromReplaceByAtSpan;

    public AtSpan(String label, String jId) {
        super(MENTION_COLOR);
        this.label = label;
        this.jId = jId;
    }

    public AtSpan(MentionRange range) { this(range.getLabel(), range.getJid()); }

    public String getLabel() { return label; }

    public AtSpan copy() { return new AtSpan(label, jId); }
}
