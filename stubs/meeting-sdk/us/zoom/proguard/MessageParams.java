// Stands in for a missing part of the meeting SDK: the parameters of one message handed to the messenger engine's send.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZMsgProtos;

/**
 * Collects a message's send settings through setters only; nothing in this class reads the stored
 * fields back, and each field keeps its Java default (null, 0 or false) until it is set.
 */
public class MessageParams {
    private CharSequence body;
    private int messageType;
    private int threadType;
    private String sessionId;
    private String filePath;
    private String draftId;
    private String previewPath;
    private boolean hasPreview;
    private boolean forwardAllowed;
    private boolean e2eChat;
    private boolean selfChat;
    private String e2eFakeMessage;
    private ZMsgProtos.FileIntegrationShareInfo fileIntegrationInfo;
    private ZMsgProtos.CommentInfo commentInfo;
    private ZMsgProtos.PreviewDimension previewDimension;

    public void setBody(CharSequence body) { this.body = body; }

    public void setMessageType(int messageType) { this.messageType = messageType; }

    public void setThreadType(int threadType) { this.threadType = threadType; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public void setDraftId(String draftId) { this.draftId = draftId; }

    public void setPreviewPath(String previewPath) { this.previewPath = previewPath; }

    public void setHasPreview(boolean hasPreview) { this.hasPreview = hasPreview; }

    public void setForwardAllowed(boolean forwardAllowed) { this.forwardAllowed = forwardAllowed; }

    public void setE2EChat(boolean e2eChat) { this.e2eChat = e2eChat; }

    public void setSelfChat(boolean selfChat) { this.selfChat = selfChat; }

    public void setE2EFakeMessage(String e2eFakeMessage) { this.e2eFakeMessage = e2eFakeMessage; }

    public void setFileIntegrationInfo(ZMsgProtos.FileIntegrationShareInfo info) { this.fileIntegrationInfo = info; }

    public void setCommentInfo(ZMsgProtos.CommentInfo commentInfo) { this.commentInfo = commentInfo; }

    public void setPreviewDimension(ZMsgProtos.PreviewDimension dimension) { this.previewDimension = dimension; }
}
