// Stands in for a missing part of the meeting SDK: what a send request came to: its result code, state, the new message's id and any error.
package us.zoom.proguard;

public class SendMessageResult {
    private final int resultCode;
    private final int state;
    private final String messageId;
    private final int errorCode;

    public SendMessageResult(int resultCode, int state, String messageId, int errorCode) {
        this.resultCode = resultCode;
        this.state = state;
        this.messageId = messageId;
        this.errorCode = errorCode;
    }

    public int getResultCode() { return resultCode; }

    public int getState() { return state; }

    public String getMessageId() { return messageId; }

    public int getErrorCode() { return errorCode; }

    // The kind of result (3: an edit of a sent message); a plain send here.
    public int getResultType() { return 0; }

    // The send-limit flags the engine attaches to a refused send; none here.
    public long getFlags() { return 0L; }
}
