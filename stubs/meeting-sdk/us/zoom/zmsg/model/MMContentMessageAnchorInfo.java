// Stands in for a missing part of the meeting SDK: the message a chat screen opens at (its anchor).
package us.zoom.zmsg.model;

import java.io.Serializable;

public class MMContentMessageAnchorInfo implements Serializable {
    public String sessionId;
    public String messageId;
}
