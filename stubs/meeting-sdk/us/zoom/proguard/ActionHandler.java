// Stands in for a missing part of the meeting SDK: handles an action picked on a message row; an unhandled action goes to the next handler.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;
import us.zoom.zmsg.view.mm.MessageItemAction;
import us.zoom.zmsg.view.mm.message.AbsMessageView;

public abstract class ActionHandler {
    private final ActionHandler next;

    public ActionHandler(ActionHandler next) { this.next = next; }

    public boolean onItemAction(Fragment fragment, AbsMessageView.ItemViewType type, MessageItemAction action, MessageActionArgs args) {
        return next != null && next.onItemAction(fragment, type, action, args);
    }
}
