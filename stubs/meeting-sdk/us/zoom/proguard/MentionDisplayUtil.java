// Stands in for a missing part of the meeting SDK: redraws the mentions of the compose box's text after it is filled in.
package us.zoom.proguard;

import us.zoom.zmsg.view.CommandEditText;

public class MentionDisplayUtil {
    public static void applyMentionStyle(IMessengerInst inst, CommandEditText input) {
        if (input != null) input.refreshStyle(input.getText());
    }
}
