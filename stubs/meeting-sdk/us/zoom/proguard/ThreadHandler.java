// Stands in for a missing part of the meeting SDK: the meeting chat's thread controller: it keeps the list's state in memory and reloads the rows from the screen that hosts it.
package us.zoom.proguard;

import android.content.Context;
import android.os.Bundle;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.zmsg.model.MMContentMessageAnchorInfo;
import us.zoom.zmsg.model.ThreadUnreadInfo;
import us.zoom.zmsg.view.mm.thread.ListDataHandler;
import us.zoom.zmsg.view.mm.thread.SessionModel;
import us.zoom.zmsg.view.mm.thread.ThreadController;

public class ThreadHandler implements ThreadController {
    private final SessionModel sessionModel;
    private final Context context;
    private final ThreadsHost host;
    private final ListDataHandler listDataHandler = new ListDataHandler();
    private final Map<CharSequence, Long> reactionClickTimes = new HashMap<>();
    private MMContentMessageAnchorInfo anchorInfo;
    private ZmMessageItem editingMessage;

    public ThreadHandler(SessionModel sessionModel, Context context, ThreadsHost host) {
        this.sessionModel = sessionModel;
        this.context = context;
        this.host = host;
    }

    // The meeting chat is one group session; a message id given opens the list at that message.
    @Override
    public void init(String sessionId, boolean isThread, String serverTs, String msgId, String replyRootId, String replyMsgId, Bundle bundle) {
        sessionModel.init(sessionId, true, host.getMessengerInst().isAnnouncement(sessionId));
        if (!StringUtils.isEmptyOrNull(msgId)) {
            anchorInfo = new MMContentMessageAnchorInfo();
            anchorInfo.sessionId = sessionId;
            anchorInfo.messageId = msgId;
        }
    }

    @Override public SessionModel getSessionModel() { return sessionModel; }
    @Override public String getSessionId() { return sessionModel.getSessionId(); }
    @Override public ListDataHandler getListDataHandler() { return listDataHandler; }

    // The rows are the host's; a refresh drops the edit mark of rows no longer listed.
    @Override
    public void refreshList() {
        List<ZmMessageItem> items = host.getThreadItems();
        if (editingMessage != null && !items.contains(editingMessage)) editingMessage = null;
    }

    @Override
    public void reloadSession(String sessionId) {
        if (StringUtils.isSameString(sessionId, sessionModel.getSessionId())) refreshList();
    }

    @Override public void onUsersStatusChanged(int callbackEvent, boolean isOnlyMyself, List<Long> userIds) { refreshList(); }

    // Unread counts, bookmarks, pins and reminders are the messenger engine's, which is absent.
    @Override public ThreadUnreadInfo getThreadUnreadInfo(String sessionId, String messageId, long messageTime) { return null; }
    @Override public MMContentMessageAnchorInfo getAnchorInfo(String... sessionId) { return anchorInfo; }
    @Override public boolean isBookmarked(ZmMessageItem item) { return false; }
    @Override public boolean isPinned(ZmMessageItem item) { return false; }
    @Override public boolean hasReminder(ZmMessageItem item) { return false; }
    @Override public IMProtos.PinMessageInfo getPinMessageInfo(String... sessionId) { return null; }
    @Override public Map<CharSequence, Long> getReactionClickTimes(String... sessionId) { return reactionClickTimes; }

    @Override
    public void updateMessage(ZmMessageItem item, boolean scroll) {
        refreshMessage(item);
        if (scroll && item != null) scrollToMessage(item.messageId);
    }

    @Override
    public void refreshMessage(ZmMessageItem item) {
        List<ZmMessageItem> items = host.getThreadItems();
        for (int i = 0; i < items.size(); i++) {
            if (item != null && StringUtils.isSameString(items.get(i).messageId, item.messageId)) items.set(i, item);
        }
    }

    @Override public ZmMessageItem getEditingMessage(String... sessionId) { return editingMessage; }
    @Override public void setEditingMessage(ZmMessageItem item, String... sessionId) { editingMessage = item; }
    @Override public void scrollToMessage(String messageId) { ZmLog.d("ThreadHandler", "scroll to %s", messageId); }
}
