// Stands in for a missing part of the meeting SDK: one send from the compose box. It hands the text to the messenger engine and reports each step to its callback; without the engine's messenger the send is aborted.
package us.zoom.proguard;

import java.io.IOException;

import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class SendMessageRequest {
    // The result code of a request the engine has taken.
    public static final int RESULT_SENT = 9;

    private final SendRequestBuilder builder;
    private final IMessengerInst messengerInst;
    private final INavContext navContext;
    private final TransferCallbacks.Callback callback;

    SendMessageRequest(SendRequestBuilder builder, IMessengerInst messengerInst, INavContext navContext, TransferCallbacks.Callback callback) {
        this.builder = builder;
        this.messengerInst = messengerInst;
        this.navContext = navContext;
        this.callback = callback;
    }

    public SendRequestBuilder getBuilder() { return builder; }

    public SendMessageResult execute() throws IOException {
        SendMessageCallback steps = callback == null ? new SendMessageCallback() : callback.createCallback(this);
        steps.onProcessBegin(this);
        ZoomMessenger messenger = messengerInst == null ? null : messengerInst.getZoomMessenger();
        if (messenger == null) {
            // No messenger to send with: the request is aborted before it starts.
            SendMessageResult aborted = new SendMessageResult(0, 0, null, 0);
            steps.onSendError(this, 4, 0, null, aborted);
            steps.onProcessEnd(this);
            return aborted;
        }
        steps.onSendStart(this);
        MessageParams params = new MessageParams();
        params.setSessionId(builder.sessionId);
        params.setBody(builder.content);
        String messageId = messenger.sendMessage(params, true);
        SendMessageResult result = messageId == null
                ? new SendMessageResult(0, 0, null, 1)
                : new SendMessageResult(RESULT_SENT, RESULT_SENT, messageId, 0);
        if (messageId == null) {
            steps.onSendFailure(this, 8, result.getErrorCode());
        } else {
            steps.onMessageProcessed(this, result, new OutgoingMessage());
        }
        steps.onSendResult(this, messageId == null);
        steps.onProcessEnd(this);
        return result;
    }
}
