// Stands in for a missing part of the meeting SDK: handles a chat's tapped links: deep links go to the chat they name, after the screen's own check.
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

    @Override
    public boolean onClickLink(String link) {
        if (StringUtils.isEmptyOrNull(link) || !fragment.getMessengerInst().isDeepLink(link)) return false;
        if (checkDeepLink(link)) jumpToDeeplink(link);
        return true;
    }
}
