// Stands in for a missing part of the meeting SDK: a row of a phone-number menu: its label and action (1 call, 2 copy, 3 send message).
package us.zoom.proguard;

public class PhoneMenuItem {
    public final String label;
    public final int action;

    public PhoneMenuItem(String label, int action) {
        this.label = label;
        this.action = action;
    }
}
