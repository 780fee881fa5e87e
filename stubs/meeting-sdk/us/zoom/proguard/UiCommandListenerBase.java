// Stands in for a missing part of the meeting SDK: a listener of meeting UI commands that holds its owner weakly; each callback reports it unhandled unless a subclass takes it.
package us.zoom.proguard;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class UiCommandListenerBase<T> {
    protected Reference<T> ownerRef;

    public UiCommandListenerBase(T owner) { setOwner(owner); }

    public void setOwner(T owner) { ownerRef = new WeakReference<>(owner); }

    public <D> boolean handleUICommand(ConfUiCommand<D> command) { return false; }

    public boolean onChatMessagesReceived(int isFromPreview, boolean isSpecialNum, List<ChatMessageInfo> messageList) { return false; }

    public boolean onUserEvents(int callbackEvent, boolean isOnlyMyself, int status, List<UserEventInfo> userEventInfoList) { return false; }

    public boolean onUserStatusChanged(int callbackEvent, int status, long userId, int userResourceStatus) { return false; }

    public boolean onUsersStatusChanged(int callbackEvent, boolean isOnlyMyself, int status, List<Long> userIds) { return false; }
}
