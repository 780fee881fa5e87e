// Stands in for a missing part of the meeting SDK: a handler of message actions of a chat screen.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class GeneralActionHandler extends MessageActionHandler {
    public GeneralActionHandler(Fragment fragment) {
        super(fragment);
    }
}
