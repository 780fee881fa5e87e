// Stands in for a missing part of the meeting SDK: one item of a link's or phone number's menu in a chat.
package us.zoom.proguard;

public class ChatCommandItem {
    public final String label;
    public final int action;

    public ChatCommandItem(String label, int action) {
        this.label = label;
        this.action = action;
    }
}
