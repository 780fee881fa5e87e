// Stands in for a missing part of the meeting SDK: the event the more-send options post: schedule the message, or send it to several chats.
package us.zoom.zmsg.eventbus;

public class ZMMoreSendEvent {
    public enum Command { OPEN_SCHEDULER, OPEN_SEND_MULTIPLE }

    public final String sessionId;
    public final String threadId;
    public final Command command;

    public ZMMoreSendEvent(String sessionId, String threadId, Command command) {
        this.sessionId = sessionId;
        this.threadId = threadId;
        this.command = command;
    }
}
