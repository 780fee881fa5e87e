// Stands in for a missing part of the meeting SDK: the chat apps' items of a message menu; no chat app is installed without the engine.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class ChatAppMenuHelper {
    public static List<MenuItemData> buildMenuItems(IMessengerInst inst, ZmMessageItem message, Options options) {
        return new ArrayList<>();
    }

    public static class Options {
        public final boolean shortcutEnabled;
        public final boolean actionEnabled;
        public final boolean isGroup;
        public final String contextId;

        public Options(boolean shortcutEnabled, boolean actionEnabled, boolean isGroup, String contextId) {
            this.shortcutEnabled = shortcutEnabled;
            this.actionEnabled = actionEnabled;
            this.isGroup = isGroup;
            this.contextId = contextId;
        }
    }
}
