// Stands in for a missing part of the meeting SDK: a row of a shared file's menu: its label and action.
package us.zoom.proguard;

public class FileMenuItem {
    public final String label;
    public final int action;

    public FileMenuItem(String label, int action) {
        this.label = label;
        this.action = action;
    }
}
