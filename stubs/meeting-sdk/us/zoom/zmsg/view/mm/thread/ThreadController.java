// Stands in for a missing part of the meeting SDK: runs a session's thread list: its session, the message being edited, pins, bookmarks, reminders and reaction clicks.
package us.zoom.zmsg.view.mm.thread;

import android.os.Bundle;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.List;
import java.util.Map;

import us.zoom.proguard.ZmMessageItem;
import us.zoom.zmsg.model.MMContentMessageAnchorInfo;
import us.zoom.zmsg.model.ThreadUnreadInfo;

public interface ThreadController {
    void init(String sessionId, boolean isThread, String serverTs, String msgId, String replyRootId, String replyMsgId, Bundle bundle);
    SessionModel getSessionModel();
    String getSessionId();
    ListDataHandler getListDataHandler();
    void refreshList();
    void reloadSession(String sessionId);
    void onUsersStatusChanged(int callbackEvent, boolean isOnlyMyself, List<Long> userIds);
    ThreadUnreadInfo getThreadUnreadInfo(String sessionId, String messageId, long messageTime);
    MMContentMessageAnchorInfo getAnchorInfo(String... sessionId);
    boolean isBookmarked(ZmMessageItem item);
    boolean isPinned(ZmMessageItem item);
    boolean hasReminder(ZmMessageItem item);
    IMProtos.PinMessageInfo getPinMessageInfo(String... sessionId);
    Map<CharSequence, Long> getReactionClickTimes(String... sessionId);
    void updateMessage(ZmMessageItem item, boolean scroll);
    void refreshMessage(ZmMessageItem item);
    ZmMessageItem getEditingMessage(String... sessionId);
    void setEditingMessage(ZmMessageItem item, String... sessionId);
    void scrollToMessage(String messageId);
}
