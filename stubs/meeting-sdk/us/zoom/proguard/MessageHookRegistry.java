// Stands in for a missing part of the meeting SDK: the hooks that take a chat screen's message menu actions, asked in the order they were registered.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class MessageHookRegistry {
    private final List<MessageHook> hooks = new ArrayList<>();

    public void register(MessageHook hook) { hooks.add(hook); }

    public boolean dispatch(int action, ZmMessageItem message) {
        for (MessageHook hook : hooks) {
            if (hook.handle(action, message)) return true;
        }
        return false;
    }
}
