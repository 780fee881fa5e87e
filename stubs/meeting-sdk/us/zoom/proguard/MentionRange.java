// Stands in for a missing part of the meeting SDK: one marked range of the compose box's text: its kind (1 command, 2 mention, 3 link), where it is, its label and whom it names.
package us.zoom.proguard;

public class MentionRange {
    private final int type;
    private final int start;
    private final int end;
    private final String label;
    private final String jid;

    public MentionRange(int type, int start, int end, String label, String jid) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.label = label;
        this.jid = jid;
    }

    public int getType() { return type; }

    public int getStart() { return start; }

    public int getEnd() { return end; }

    public String getLabel() { return label; }

    public String getJid() { return jid; }
}
