// Stands in for a missing part of the meeting SDK: the base of a chat screen's link handler, carrying the hooks that the screen fills
// in (link menu items, deep-link check and jump); no message rows are drawn without the engine, so no link is tapped.
package us.zoom.proguard;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public abstract class ChatCommandBase implements ChatCommandHandler {
    protected final MMThreadsFragment fragment;
    protected final Object panelHost;
    protected final Bundle config;

    public ChatCommandBase(MMThreadsFragment fragment, Object panelHost, Bundle config) {
        this.fragment = fragment;
        this.panelHost = panelHost;
        this.config = config;
    }

    protected abstract List<ChatCommandItem> getLinkMenuItems(Context context, String phoneNumber);

    protected abstract boolean checkDeepLink(String deeplink);

    protected abstract void jumpToDeeplink(String deeplink);

    protected abstract boolean isInMeeting();

}
