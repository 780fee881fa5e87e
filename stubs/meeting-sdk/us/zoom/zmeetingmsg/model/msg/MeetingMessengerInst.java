// Stands in for a missing part of the meeting SDK: the in-meeting chat's messenger instance.
package us.zoom.zmeetingmsg.model.msg;

import us.zoom.proguard.IMessengerInst;

public class MeetingMessengerInst extends IMessengerInst {
    private static final MeetingMessengerInst INSTANCE = new MeetingMessengerInst();

    public static MeetingMessengerInst getInstance() { return INSTANCE; }
}
