// Stands in for a missing part of the meeting SDK: a row of a recipient menu: its label and the jid it stands for.
package us.zoom.proguard;

public class MenuItemData {
    public final String label;
    public final String jid;

    public MenuItemData(String label, String jid) {
        this.label = label;
        this.jid = jid;
    }

    // A row of a message menu: its label, action and text colour (0 for the default).
    public int action;
    public int textColor;

    public MenuItemData(String label, int action) {
        this(label, action, 0);
    }

    public MenuItemData(String label, int action, int textColor) {
        this.label = label;
        this.jid = null;
        this.action = action;
        this.textColor = textColor;
    }

    public int getAction() { return action; }
}
