// Stands in for a missing part of the meeting SDK: a page that gives the main screen's top bar its menus: an icon item and the popup's item groups.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import java.util.List;

import us.zoom.prism.button.ZMPrismButton;

public interface LifecycleListener {
    FilterMenuItem onCreateIconMenu(ZMPrismButton button);

    List<List<FilterMenuItem>> onCreateMenuItems(Fragment fragment, BannerPopupMenu menu);

    void onMenuItemClick(Fragment fragment, FilterMenuItem item);

    boolean shouldShowMoreMenu();
}
