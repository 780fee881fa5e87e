// Stands in for a missing part of the meeting SDK: a shortcut of the compose box's shortcut row.
package us.zoom.proguard;

import us.zoom.zmsg.view.adapter.composeBox.vos.LocalShortcutsOptItems;

public class ShortcutItem {
    private final LocalShortcutsOptItems optItem;
    private boolean enabled;

    public ShortcutItem(LocalShortcutsOptItems optItem) { this.optItem = optItem; }

    public LocalShortcutsOptItems getOptItem() { return optItem; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
