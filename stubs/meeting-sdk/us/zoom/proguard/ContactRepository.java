// Stands in for a missing part of the meeting SDK: the contacts the messenger engine knows; without it a contact is looked up as no one.
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class ContactRepository {
    private final IMessengerInst inst;

    public ContactRepository(IMessengerInst inst) { this.inst = inst; }

    public ZoomBuddy getBuddy(String jid) {
        ZoomMessenger messenger = inst.getZoomMessenger();
        return messenger == null ? null : messenger.getBuddyWithJID(jid);
    }
}
