// Stands in for a missing part of the meeting SDK: the team chat's picker popup: the session's members, groups and bots come from the messenger engine, so it lists no one here.
package us.zoom.proguard;

import android.content.Context;
import android.view.View;

import us.zoom.zmsg.view.mm.MMSlashCommandPopupView;

public class ZmSlashCommandPopup extends MMSlashCommandPopupView {
    public ZmSlashCommandPopup(Context context, View anchor, int popupType, String sessionId, String threadId, boolean isGroup,
            boolean hasAgent, IMessengerInst inst, INavContext navContext) {
        super(context, anchor, popupType);
    }

    public ZmSlashCommandPopup(Context context, View anchor, int popupType, String sessionId, boolean isGroup,
            IMessengerInst inst, INavContext navContext) {
        super(context, anchor, popupType);
    }

    public ZmSlashCommandPopup(Context context, View anchor, int popupType, String sessionId, String threadId, boolean isGroup,
            IMessengerInst inst, INavContext navContext) {
        super(context, anchor, popupType);
    }
}
