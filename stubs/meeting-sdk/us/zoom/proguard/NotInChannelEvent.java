// Stands in for a missing part of the meeting SDK: posted when a message mentions someone who is not in the channel.
package us.zoom.proguard;

public class NotInChannelEvent {
    public final String jid;

    public NotInChannelEvent(String jid) { this.jid = jid; }
}
