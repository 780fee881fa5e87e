// Stands in for a missing part of the meeting SDK: what the compose box's shortcut row tells when a shortcut is tapped.
package us.zoom.proguard;

public interface OnClickOptionMenuListener {
    void onClickOptionMenu(ShortcutItem optionItem);
}
