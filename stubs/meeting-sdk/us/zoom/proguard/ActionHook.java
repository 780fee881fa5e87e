// Stands in for a missing part of the meeting SDK: takes the message menu's quote (22) and edit (24) actions.
package us.zoom.proguard;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public class ActionHook extends MessageHook {
    public ActionHook(MMThreadsFragment fragment) { super(fragment); }

    @Override
    public boolean handle(int action, ZmMessageItem message) {
        if (action == 22 && fragment.getMessageActionHandler() != null) {
            fragment.getMessageActionHandler().quote(message);
            return true;
        }
        if (action == 24) {
            fragment.startEditMessage(message);
            return true;
        }
        return false;
    }
}
