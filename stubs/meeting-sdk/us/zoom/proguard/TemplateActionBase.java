// Stands in for a missing part of the meeting SDK: handles the actions of template messages for a chat screen.
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;

import us.zoom.zmsg.fragment.MMThreadsFragment;
import us.zoom.zmsg.view.mm.MessageItemAction;

public abstract class TemplateActionBase implements TemplateActionHandler {
    protected final MMThreadsFragment fragment;

    public TemplateActionBase(MMThreadsFragment fragment) { this.fragment = fragment; }

    protected FragmentActivity getHostActivity() { return fragment.getActivity(); }

    protected IMessengerInst getMessengerInst() { return fragment.getMessengerInst(); }

    protected abstract void onTemplateAction(MessageItemAction action, TemplateMessageInfo result);

    @Override
    public void handle(MessageItemAction action, TemplateMessageInfo info) {
        if (info != null) onTemplateAction(action, info);
    }
}
