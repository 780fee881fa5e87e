// Stands in for a missing part of the meeting SDK: the chat-app items of a message's menu.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public final class ChatappBinder {
    private ChatappBinder() {}

    public static class Options {
        public final boolean canUse;
        public final boolean canShare;
        public final boolean isGroup;
        public final String draftText;

        public Options(boolean canUse, boolean canShare, boolean isGroup, String draftText) {
            this.canUse = canUse;
            this.canShare = canShare;
            this.isGroup = isGroup;
            this.draftText = draftText;
        }
    }

    // Chat apps are installed through the messenger engine, which is absent: there are none to list.
    public static List<MessageMenuItem> buildMenuItems(IMessengerInst inst, ZmMessageItem message, Options options) {
        return new ArrayList<>();
    }
}
