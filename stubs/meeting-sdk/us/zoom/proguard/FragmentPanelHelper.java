// Stands in for a missing part of the meeting SDK: applies a panel setting to the chat screen's panels.
package us.zoom.proguard;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public class FragmentPanelHelper {
    private final FragmentManager fragmentManager;
    private final ActionPanelConfig config = new ActionPanelConfig();

    public FragmentPanelHelper(FragmentManager fragmentManager) { this.fragmentManager = fragmentManager; }

    public ActionPanelConfig apply(Consumer<ActionPanelConfig> change) {
        change.accept(config);
        return config;
    }
}
