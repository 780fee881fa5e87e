// Stands in for a missing part of the meeting SDK: ties the input view model to the compose box: the model learns whether the box holds text.
package us.zoom.proguard;

import us.zoom.zmsg.fragment.MMChatInputFragment;

public class ObserverBinder {
    public static void bind(InputViewModel model, MMChatInputFragment fragment, IMessengerInst inst) {
        model.setHasContent(fragment.getEditable() != null && fragment.getEditable().length() > 0);
    }
}
