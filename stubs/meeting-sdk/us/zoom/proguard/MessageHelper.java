// Stands in for a missing part of the meeting SDK: the messenger's message helper; it tells the user's own messages by their sender.
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class MessageHelper {
    private final IMessengerInst inst;

    public MessageHelper(IMessengerInst inst) { this.inst = inst; }

    // A message is the user's own when its sender is the signed-in user; with no one signed in, none is.
    public boolean isSelfMessage(ZoomMessage message) {
        ZoomMessenger messenger = inst.getZoomMessenger();
        ZoomBuddy myself = messenger == null ? null : messenger.getMyself();
        return message != null && myself != null && myself.getJid() != null && myself.getJid().equals(message.getSenderID());
    }
}
