// Stands in for a missing part of the meeting SDK: runs a slash command typed in the compose box. A command goes to the bot it names through the messenger engine, which is absent, so no command is available or handled.
package us.zoom.proguard;

import kotlin.jvm.functions.Function0;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.CommandEditText;

public class CommandActionHandler {
    public static boolean isCommandAvailable(ZoomMessenger messenger, MentionRange command) {
        return messenger != null && command != null && messenger.getBuddyWithJID(command.getJid()) != null;
    }

    // True when the command was run; then onHandled resets the compose box.
    public static boolean handleCommand(IMessengerInst inst, CommandEditText input, String text, String sessionId, MentionRange command,
            Function0<?> onHandled) {
        if (!isCommandAvailable(inst.getZoomMessenger(), command)) return false;
        onHandled.invoke();
        return true;
    }
}
