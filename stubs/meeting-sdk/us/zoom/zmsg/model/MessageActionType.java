// Stands in for a missing part of the meeting SDK: what a bot's button asks for: send an HTTP message, send a chat message, or copy a message into the compose box. A script reads "<action>?<key>=<value>&...".
package us.zoom.zmsg.model;

import java.util.Locale;

public enum MessageActionType {
    SENDHTTPMSG, SENDMSG, COPYMSG;

    // The action a script names, or null when it names none of these.
    public static MessageActionType parseType(String script) {
        if (script == null) return null;
        int query = script.indexOf('?');
        String action = (query < 0 ? script : script.substring(0, query)).trim().toUpperCase(Locale.ROOT);
        for (MessageActionType type : values()) if (type.name().equals(action)) return type;
        return null;
    }
}
