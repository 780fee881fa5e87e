// Stands in for a missing part of the meeting SDK: what of a thread its reader has not read yet.
package us.zoom.zmsg.model;

import java.io.Serializable;

public class ThreadUnreadInfo implements Serializable {
    public int unreadCount;
}
