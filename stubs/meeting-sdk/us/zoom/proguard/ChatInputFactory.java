// Stands in for a missing part of the meeting SDK: the reaction long-click handler of the chat screens; no reactor list exists without the engine.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class ChatInputFactory {
    public static boolean handleReactionLongClick(Fragment fragment, ZmMessageItem message, ReactionInfo reaction) {
        return false;
    }
}
