/*
 * Creates one send callback per message request, all tied to the same chat input fragment and
 * sharing a single volatile flag that records whether the send-end tracking has already run.
 */
package us.zoom.zimmsg.fragment;

import us.zoom.proguard.SendMessageRequest;
import us.zoom.proguard.SendMessageCallback;

class SendCallbackFactory implements SendMessageCallback.Factory {
  final ZmIMChatInputFragment fragment;

  /**
   * Starts false and is set true only by a callback in onMessageProcessed, after trackSendEnd has
   * run with a live activity; volatile so callbacks on other threads see that change.
   */
  private volatile boolean sending;

  SendCallbackFactory(ZmIMChatInputFragment fragment) {
    this.fragment = fragment;
    this.sending = false;
  }

  boolean isSending() {
    return this.sending;
  }

  void setSending(boolean sending) {
    this.sending = sending;
  }

  @Override
  public SendMessageCallback createCallback(SendMessageRequest request) {
    // The request is ignored, so each callback differs only in the perf key it later creates in
    // onSendStart.
    return new SendStateCallback(this);
  }

}
