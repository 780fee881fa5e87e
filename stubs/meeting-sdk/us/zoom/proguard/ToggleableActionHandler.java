// Stands in for a missing part of the meeting SDK: the handler of a chat screen's on/off message actions.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class ToggleableActionHandler extends MessageActionHandler {
    protected final boolean enabled;

    public ToggleableActionHandler(Fragment fragment, boolean enabled) {
        super(fragment);
        this.enabled = enabled;
    }
}
