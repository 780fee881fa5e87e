// Stands in for a missing part of the meeting SDK: the in-meeting chat's messenger instance; without the message engine
// it has no custom emoji manager.
package us.zoom.zmeetingmsg.model.msg;

import us.zoom.proguard.IMessengerInst;

public class MeetingMessengerInst extends IMessengerInst {
    private static final MeetingMessengerInst INSTANCE = new MeetingMessengerInst();

    public static MeetingMessengerInst getInstance() { return INSTANCE; }

    public static class CustomEmojiMgr {
        public void createCustomEmojiFileInfoByFileID(String fileId) {}
    }

    public CustomEmojiMgr getCustomEmojiMgr() { return null; }
}
