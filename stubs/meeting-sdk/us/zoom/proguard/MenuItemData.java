// Stands in for a missing part of the meeting SDK: a row of a recipient menu: its label and the jid it stands for.
package us.zoom.proguard;

public class MenuItemData {
    public final String label;
    public final String jid;

    public MenuItemData(String label, String jid) {
        this.label = label;
        this.jid = jid;
    }
}
