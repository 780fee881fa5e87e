// Stands in for a missing part of the meeting SDK: what a message menu is built from: the message, its session and what the user may do with it.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;

public class MenuParams {
    public final String sessionId;
    public final Fragment fragment;
    public final ZmMessageItem message;
    public boolean isGroup;
    public boolean isChannel;
    public boolean isStarred;
    public boolean canShare;
    public boolean editAllowed;
    public boolean canEdit;
    public Function1<ZmMessageItem, Boolean> pinChecker;

    public MenuParams(String sessionId, Fragment fragment, ZmMessageItem message) {
        this.sessionId = sessionId;
        this.fragment = fragment;
        this.message = message;
    }

    public MenuParams setGroup(boolean isGroup) { this.isGroup = isGroup; return this; }
    public MenuParams setChannel(boolean isChannel) { this.isChannel = isChannel; return this; }
    public MenuParams setStarred(boolean isStarred) { this.isStarred = isStarred; return this; }
    public MenuParams setCanShare(boolean canShare) { this.canShare = canShare; return this; }
    public MenuParams setEditAllowed(boolean editAllowed) { this.editAllowed = editAllowed; return this; }
    public MenuParams setPinChecker(Function1<ZmMessageItem, Boolean> pinChecker) { this.pinChecker = pinChecker; return this; }
    public MenuParams setCanEdit(boolean canEdit) { this.canEdit = canEdit; return this; }
}
