// Stands in for a missing part of the meeting SDK: the handler of a chat screen's unpin action, which asks its screen for the pinned state.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.IMProtos;

public abstract class UnpinActionHandler extends MessageActionHandler {
    protected UnpinActionHandler(Fragment fragment) {
        super(fragment);
    }

    public abstract boolean isPinned(ZmMessageItem message);

    public abstract IMProtos.PinMessageInfo getPinMessageInfo();
}
