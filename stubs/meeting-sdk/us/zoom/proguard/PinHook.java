// Stands in for a missing part of the meeting SDK: takes the message menu's pin action (39) for a message not pinned yet.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.IMProtos;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public abstract class PinHook extends MessageHook {
    public PinHook(MMThreadsFragment fragment) { super(fragment); }

    public abstract boolean isPinned(ZmMessageItem msg);

    public abstract IMProtos.PinMessageInfo getPinInfo();

    // Pinning is the messenger engine's, which is absent; the hook takes the action and logs it.
    @Override
    public boolean handle(int action, ZmMessageItem message) {
        if (action != 39 || isPinned(message)) return false;
        ZmLog.i("PinHook", "pin %s", message == null ? null : message.messageId);
        return true;
    }
}
