// Stands in for a missing part of the meeting SDK: one item of a message's context menu: its label, action and text colour (0 for the default).
package us.zoom.proguard;

public class MessageMenuItem extends ContextMenuItem {
    public final int textColor;

    public MessageMenuItem(String label, int action) { this(label, action, 0); }

    public MessageMenuItem(String label, int action, int textColor) {
        super(label, action);
        this.textColor = textColor;
    }
}
