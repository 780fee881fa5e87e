// Stands in for a missing part of the meeting SDK: hands out the meeting chat's options.
package us.zoom.proguard;

public class ChatOptionHolder {
    public static IChatOption get() { return ChatOptionManager.getInstance(); }
}
