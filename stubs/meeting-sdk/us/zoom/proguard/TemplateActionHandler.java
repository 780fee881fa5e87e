// Stands in for a missing part of the meeting SDK: handles the actions of template messages in a chat.
package us.zoom.proguard;

import us.zoom.zmsg.view.mm.MessageItemAction;

public interface TemplateActionHandler {
    void handle(MessageItemAction action, TemplateMessageInfo info);
}
