// Stands in for a missing part of the meeting SDK: what one send from the compose box carries: session, text, files, thread and options.
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import us.zoom.zmsg.view.CommandEditText;

public class SendRequestBuilder {
    final String sessionId;
    final IMessengerInst messengerInst;
    CharSequence content;
    boolean plainText;
    String fileDir;
    int maxLength;
    int transformThreshold;
    String commandJid;
    boolean scheduledEditing;
    String draftId;
    String editingDraftId;
    boolean mentionsAgent;
    String linkPreview;
    ForwardRequest.Builder threadInfo;
    final List<Object> draftFiles = new ArrayList<>();
    final List<Object> chatAppPreviews = new ArrayList<>();
    final List<ChatFile> shareFiles = new ArrayList<>();
    final List<ChatFile> attachFiles = new ArrayList<>();

    public SendRequestBuilder(String sessionId, FragmentActivity activity, CommandEditText input, IMessengerInst messengerInst) {
        this.sessionId = sessionId;
        this.messengerInst = messengerInst;
        if (input != null) content = input.getText();
    }

    public SendRequestBuilder setContent(CharSequence content) { this.content = content; return this; }

    public SendRequestBuilder setPlainText(boolean plainText) { this.plainText = plainText; return this; }

    public SendRequestBuilder setFileDir(String fileDir) { this.fileDir = fileDir; return this; }

    public SendRequestBuilder setMaxLength(int maxLength) { this.maxLength = maxLength; return this; }

    public SendRequestBuilder setTransformThreshold(int bytes) { this.transformThreshold = bytes; return this; }

    public SendRequestBuilder setCommandJid(String commandJid) { this.commandJid = commandJid; return this; }

    public SendRequestBuilder setScheduledEditing(boolean scheduledEditing) { this.scheduledEditing = scheduledEditing; return this; }

    public SendRequestBuilder setDraftId(String draftId) { this.draftId = draftId; return this; }

    public SendRequestBuilder setEditingDraftId(String editingDraftId) { this.editingDraftId = editingDraftId; return this; }

    public SendRequestBuilder setDraftFiles(List<?> files) {
        if (files != null) draftFiles.addAll(files);
        return this;
    }

    public SendRequestBuilder setChatAppPreviews(List<?> previews) {
        if (previews != null) chatAppPreviews.addAll(previews);
        return this;
    }

    public SendRequestBuilder setMentionsAgent(boolean mentionsAgent) { this.mentionsAgent = mentionsAgent; return this; }

    public SendRequestBuilder setLinkPreview(String linkPreview) { this.linkPreview = linkPreview; return this; }

    public SendRequestBuilder setShareFiles(List<ChatFile> files) {
        if (files != null) shareFiles.addAll(files);
        return this;
    }

    public SendRequestBuilder setAttachFiles(List<ChatFile> files) {
        if (files != null) attachFiles.addAll(files);
        return this;
    }

    public SendRequestBuilder setThreadInfo(ForwardRequest.Builder threadInfo) { this.threadInfo = threadInfo; return this; }
}
