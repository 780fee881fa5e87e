// Stands in for a missing part of the meeting SDK: makes send requests that hand their content to the messenger engine and report each step to the caller's callback.
package us.zoom.proguard;

public class SendRequestFactory {
    private final IMessengerInst messengerInst;
    private final INavContext navContext;
    private final TransferCallbacks.Callback callback;

    SendRequestFactory(IMessengerInst messengerInst, INavContext navContext, TransferCallbacks.Callback callback) {
        this.messengerInst = messengerInst;
        this.navContext = navContext;
        this.callback = callback;
    }

    public SendMessageRequest create(SendRequestBuilder builder) {
        return new SendMessageRequest(builder, messengerInst, navContext, callback);
    }

    public static class Builder {
        private IMessengerInst messengerInst;
        private INavContext navContext;
        private TransferCallbacks.Callback callback;

        public Builder setMessenger(IMessengerInst messengerInst) { this.messengerInst = messengerInst; return this; }

        public Builder setNavContext(INavContext navContext) { this.navContext = navContext; return this; }

        public Builder setCallback(TransferCallbacks.Callback callback) { this.callback = callback; return this; }

        public SendRequestFactory build() { return new SendRequestFactory(messengerInst, navContext, callback); }
    }
}
