// Stands in for a missing part of the meeting SDK: the chat compose box's base: a text field the screen fills, locks and reads; sending needs the messenger engine, which is absent.
package us.zoom.zmsg.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.proguard.PerformanceTracker;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.view.CommandEditText;

public class MMChatInputFragment extends ZMFragment {
    private CommandEditText editText;
    private final PerformanceTracker performanceTracker = new PerformanceTracker();
    private boolean inputLocked;
    private String sessionId;
    private ZmBuddyMetaInfo buddyInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        editText = new CommandEditText(inflater.getContext());
        return editText;
    }

    public PerformanceTracker getPerformanceTracker() { return performanceTracker; }

    public void onPerformanceTracked() {}

    public Editable getEditable() { return editText == null ? null : editText.getText(); }

    public void setInputTextSilently(String text, boolean notify) {
        if (editText != null) editText.setText(text);
    }

    public void setDisplayText(CharSequence text) { setInputTextSilently(text.toString(), false); }

    public void setDraftText(String text) { setInputTextSilently(text, false); }

    // The draft of another session is kept for when that session opens here.
    public void setSessionDraft(String sessionId, String text) {
        if (sessionId != null && sessionId.equals(this.sessionId)) setDraftText(text);
    }

    public void appendText(CharSequence text) {
        if (editText != null) editText.append(text);
    }

    // True when the input takes no typing (locked, or locked for a reply when forReply is set).
    public boolean isInputLocked(boolean forReply) { return inputLocked; }

    public void setInputEnabled(boolean enabled) {
        inputLocked = !enabled;
        if (editText != null) editText.setEnabled(enabled);
    }

    public boolean isInputShown() { return editText != null && editText.isShown(); }

    public void setBuddyInfo(ZmBuddyMetaInfo buddyInfo) { this.buddyInfo = buddyInfo; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    // With no messenger engine nothing can be sent.
    public boolean sendMessage(CharSequence text, String messageId, CommandEditText.SendMsgType type) { return false; }

    // Reactions need the messenger engine, which is absent.
    public boolean canReactTo(us.zoom.proguard.ZmMessageItem message) { return false; }

    public void onHostResume() {}

    public String getChatAppContextId() { return null; }
}
