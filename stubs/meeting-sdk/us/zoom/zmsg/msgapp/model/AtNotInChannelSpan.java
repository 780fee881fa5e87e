// Stands in for a missing part of the meeting SDK: the span over an @mention of someone who is not in the channel.
package us.zoom.zmsg.msgapp.model;

public class AtNotInChannelSpan extends AtSpan {
    public AtNotInChannelSpan(String label, String jId) { super(label, jId); }

    @Override
    public AtNotInChannelSpan copy() { return new AtNotInChannelSpan(label, jId); }
}
