// Stands in for a missing part of the meeting SDK: the callbacks a message transfer reports to.
package us.zoom.proguard;

public class TransferCallbacks {
    // Makes the callback object that follows one send request through its states.
    public interface Callback {
        SendMessageCallback createCallback(SendMessageRequest request);
    }
}
