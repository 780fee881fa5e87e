// Stands in for a missing part of the meeting SDK: the hooks one send request calls as it goes from idle through sending to its result.
package us.zoom.proguard;

public class SendMessageCallback {
    public void onProcessIdle(SendMessageRequest request) {}
    public void onProcessBegin(SendMessageRequest request) {}
    public void onSendStart(SendMessageRequest request) {}
    public void onProcessEnd(SendMessageRequest request) {}
    public void onSendError(SendMessageRequest request, int from, int code, Exception exception, SendMessageResult result) {}
    public void onSendPause(SendMessageRequest request) {}
    public void onSendResult(SendMessageRequest request, boolean failed) {}
    public void onSendFailure(SendMessageRequest request, int from, int code) {}
    public void onMessageProcessed(SendMessageRequest request, SendMessageResult result, OutgoingMessage message) {}
    public void onStateChanged(SendMessageRequest request, int newState) {}
    public interface Factory extends TransferCallbacks.Callback {
        SendMessageCallback createCallback(SendMessageRequest request);
    }
}
