// Stands in for a missing part of the meeting SDK: handles the actions on a meeting chat's messages for its screen.
package us.zoom.proguard;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public abstract class MeetingActionBase implements MeetingActionHandler {
    protected final MMThreadsFragment fragment;

    public MeetingActionBase(MMThreadsFragment fragment) { this.fragment = fragment; }

    protected abstract void onQuoteMessage(ZmMessageItem message);

    @Override
    public void quote(ZmMessageItem message) {
        if (message != null) onQuoteMessage(message);
    }
}
