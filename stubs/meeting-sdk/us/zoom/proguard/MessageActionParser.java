// Stands in for a missing part of the meeting SDK: reads the parameters of a bot button's script ("<action>?<key>=<value>&..."); the HTTP message goes to the messenger engine, which is absent, so it is logged.
package us.zoom.proguard;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MessageActionParser {
    public static Map<String, String> parseParams(String script) {
        if (script == null) return null;
        int query = script.indexOf('?');
        if (query < 0) return null;
        Map<String, String> params = new HashMap<>();
        for (String pair : script.substring(query + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
        }
        return params;
    }

    public static void sendHttpMessage(Map<String, String> params, IMessengerInst inst) {
        ZmLog.info("MessageActionParser", "http message %s", params);
    }
}
