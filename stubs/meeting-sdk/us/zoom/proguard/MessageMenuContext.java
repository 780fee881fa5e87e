// Stands in for a missing part of the meeting SDK: what a message's context menu is shown in: the activity, the messenger and the message.
package us.zoom.proguard;

import android.app.Activity;

public class MessageMenuContext<A extends Activity> {
    public final A activity;
    public final IMessengerInst messengerInst;
    public final ZmMessageItem message;

    public MessageMenuContext(A activity, IMessengerInst messengerInst, ZmMessageItem message) {
        this.activity = activity;
        this.messengerInst = messengerInst;
        this.message = message;
    }
}
