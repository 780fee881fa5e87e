// Stands in for a missing part of the meeting SDK: hands the meeting's UI commands to the listeners registered for their kind.
package us.zoom.proguard;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps listeners with the command kinds each takes; dispatch offers a command to every listener
 * registered for its kind, over a copy that removals during dispatch leave intact.
 */
public class ConfUiCmdProvider {
    private static class Entry {
        final Object owner;
        final ZmUISessionType sessionType;
        final UiCommandListenerBase<?> listener;
        final Set<ZmConfUICmdType> commands;

        Entry(Object owner, ZmUISessionType sessionType, UiCommandListenerBase<?> listener, Set<ZmConfUICmdType> commands) {
            this.owner = owner;
            this.sessionType = sessionType;
            this.listener = listener;
            this.commands = new HashSet<>(commands);
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void addListener(Object owner, ZmUISessionType sessionType, UiCommandListenerBase<?> listener, Set<ZmConfUICmdType> commands) {
        entries.add(new Entry(owner, sessionType, listener, commands));
    }

    public void removeListener(Object owner, ZmUISessionType sessionType, UiCommandListenerBase<?> listener, Set<ZmConfUICmdType> commands, boolean all) {
        entries.removeIf(e -> e.listener == listener && e.sessionType == sessionType);
    }

    // True when a listener took the command.
    public <T> boolean dispatch(ConfUiCommand<T> command) {
        boolean handled = false;
        for (Entry e : new ArrayList<>(entries)) {
            if (e.commands.contains(command.getKey().getType())) handled |= e.listener.handleUICommand(command);
        }
        return handled;
    }
}
