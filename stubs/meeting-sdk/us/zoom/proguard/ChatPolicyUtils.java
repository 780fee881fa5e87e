// Stands in for a missing part of the meeting SDK: the chat policy; the admin policy that blocks messaging numbers is absent, so none is blocked.
package us.zoom.proguard;

public class ChatPolicyUtils {
    public static boolean isSendMessageBlocked(String phoneNumber) { return false; }

    // A mention of everyone in a session carries the session's own id.
    public static String getAtAllJid(String sessionId) { return sessionId; }
}
