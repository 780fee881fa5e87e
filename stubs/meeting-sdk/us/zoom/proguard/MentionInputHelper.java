// Stands in for a missing part of the meeting SDK: the compose box's mention controller: the session's mention rules, and the mention input of a restored text.
package us.zoom.proguard;

import us.zoom.zmsg.view.CommandEditText;

public class MentionInputHelper {
    // The mention rules are the engine's to apply; nothing here reads them.
    public void setMentionInfo(MentionInfo info) {}


    // Marks the restored text's leading command again, so that it reads as a command.
    public static void applyMentionInput(IMessengerInst inst, CommandEditText input) {
        if (input != null) input.parseCommands(null, true);
    }
}
