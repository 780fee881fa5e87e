// Stands in for a missing part of the meeting SDK: what an action on a message row acts on: the message and its text.
package us.zoom.proguard;

public class MessageActionArgs {
    private final ZmMessageItem message;
    private final String text;

    public MessageActionArgs(ZmMessageItem message, String text) {
        this.message = message;
        this.text = text;
    }

    public ZmMessageItem getMessage() { return message; }

    public String getText() { return text; }
}
