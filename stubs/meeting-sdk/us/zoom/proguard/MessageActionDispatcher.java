// Stands in for a missing part of the meeting SDK: keeps the handlers of a chat screen's message actions in the order they are added.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class MessageActionDispatcher {
    private final List<MessageActionHandler> handlers = new ArrayList<>();

    public void addHandler(MessageActionHandler handler) { handlers.add(handler); }

    public List<MessageActionHandler> getHandlers() { return handlers; }
}
