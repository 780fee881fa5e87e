// Stands in for a missing part of the meeting SDK: takes the message menu's unpin action (42) for a pinned message: it asks first.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.IMProtos;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public abstract class UnpinHook extends MessageHook {
    public UnpinHook(MMThreadsFragment fragment) { super(fragment); }

    public abstract boolean isPinned(ZmMessageItem msg);

    public abstract IMProtos.PinMessageInfo getPinInfo();

    @Override
    public boolean handle(int action, ZmMessageItem message) {
        if (action != 42 || !isPinned(message)) return false;
        fragment.confirmUnpin(message);
        return true;
    }
}
