/*
 * Reacts to each stage of one message send on behalf of the chat input fragment. onSendStart opens
 * a perf measurement under a random key. The error and failure callbacks show dialogs or toasts
 * and notify the fragment's listener. A processed result with state 9 refreshes the input, records
 * forwarding targets, emits telemetry and closes the measurement; onMessageProcessed sends other
 * states to onSendFailure with from set to 8. onSendStart must run before either end call so that
 * both use the key it stored.
 */
package us.zoom.zimmsg.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomPerfTelemetry;

import java.util.HashMap;
import java.util.UUID;

import us.zoom.proguard.ZmLog;
import us.zoom.proguard.SendMessageRecorder;
import us.zoom.proguard.SendEndTracker;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.SendMessageHelper;
import us.zoom.proguard.ThreadHelper;
import us.zoom.proguard.CollectionUtil;
import us.zoom.proguard.SendMessageRequest;
import us.zoom.proguard.MessageFileItem;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.SendMessageResult;
import us.zoom.proguard.SendMessageCallback;
import us.zoom.proguard.OutgoingMessage;
import us.zoom.telemetry.jni.TelemetryBase;
import us.zoom.telemetry.jni.TelemetryHelper;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.fragment.composebox.Action;
import us.zoom.zmsg.ptapp.ZoomLogEventTracking;
import us.zoom.zmsg.ptapp.mgr.ZmPTrackingMgr;

/**
 * One instance is created per request and keeps its own perf key. All other send state lives on
 * the factory's fragment and in the factory's flag, so it is shared across requests.
 */
class SendStateCallback extends SendMessageCallback {
  /**
   * Gives access to the fragment whose listener, ids, performance record and input panel these
   * callbacks read and change.
   */
  final SendCallbackFactory factory;
  /**
   * Stays null until onSendStart assigns it, and is then passed to every perf end call made by
   * this callback.
   */
  private String perfKey;

  SendStateCallback(SendCallbackFactory callbackFactory) {
    super();
    this.factory = callbackFactory;
  }

  @Override
  public void onProcessIdle(SendMessageRequest request) {

  }

  @Override
  public void onProcessBegin(SendMessageRequest request) {
  }

  @Override
  public void onSendStart(SendMessageRequest request) {
    // Stores a fresh random id as the draft text before the perf measurement starts. The end calls
    // in onSendFailure and onMessageProcessed read this same value from this request's callback.
    perfKey = UUID.randomUUID().toString();
    ZmIMChatInputFragment.setDraftText(factory.fragment, perfKey);
    ZoomPerfTelemetry.addPerfTelemetryStartWStack(PTAppProtos.PerfMetricsEvents.newBuilder()
            .setPlatformEvent(17).build(), perfKey);

  }

  @Override
  public void onProcessEnd(SendMessageRequest request) {
      ZmLog.info("MMChatInputFragment", "[processEnd] send message in process end node.");
  }

  @Override
  public void onSendError(SendMessageRequest request, int from, int code, Exception exception, SendMessageResult result) {
    // With from 4, codes 4, 3 and 0 all tell the listener that the send was aborted; any other
    // code only falls through to the panel update below.
    if (from == 4) {
      if (code == 4) {
        if (factory.fragment.listener != null) {
          factory.fragment.listener.onSendAborted(factory.fragment.sessionId, this.factory.fragment.messageId);
        }
      } else if (code == 3) {
        if (factory.fragment.listener != null) {
          factory.fragment.listener.onSendAborted(factory.fragment.sessionId, this.factory.fragment.messageId);
        }
      } else if (code == 0) {
        if (factory.fragment.listener != null) {
          factory.fragment.listener.onSendAborted(factory.fragment.sessionId, this.factory.fragment.messageId);
        }
      }
    } else if (from == 15) {
       // Error code 60 shows the send-limit dialog with the result's flags and returns before the
       // panel update; any other error code from 15 falls through to it.
       if (result.getErrorCode() == 60) {
          factory.fragment.getNavContext().getNavigator().showSendLimitDialog(factory.fragment.getActivity(), result.getFlags());
          return;
       }
    } else if (from == 18) {
      // True only in a one-to-one chat (not a room) with a known buddy that reports itself as
      // external.
      boolean isExternalAccount = !factory.fragment.isRoom && factory.fragment.buddy != null && factory.fragment.buddy.isExternalUser();
      factory.fragment.getNavContext().getNavigator().showSendRestrictedDialog(factory.fragment.requireContext(), isExternalAccount);
      // Returns early, so the restricted dialog is not followed by the panel update or the error
      // log.
      return;
    }
    // send failed
    factory.fragment.inputPanel.dispatch(Action.UpdateInputPanel);
    if (exception != null) {
        ZmLog.error("MMChatInputFragment", "send failed, state[" + from + "], error message: " + exception.getMessage());
    }
  }

  @Override
  public void onSendPause(SendMessageRequest request) {
  }

  @Override
  public void onSendResult(SendMessageRequest request, boolean failed) {
      if (failed) {
      // Reports the pending performance record once, with result code 1001 and zero cost, then
      // clears it so later failure paths cannot report it again.
      if (factory.fragment.imPerformance != null) {
        factory.fragment.imPerformance.setResultCode("1001");
        factory.fragment.imPerformance.setCostTime(0L);
        ZoomLogEventTracking.eventTrackIMPerformance(factory.fragment.imPerformance);
        factory.fragment.imPerformance = null;
      }
      Context context = factory.fragment.getContext();
      // getContext returns null once the fragment is detached, so the toast is skipped but the
      // panel update still runs.
      if (context != null) {
        ToastUtils.showToast(context.getString(R.string.zm_hint_msg_send_failed), 1);
      }
      factory.fragment.inputPanel.dispatch(Action.UpdateInputPanel);
    }
  }

  @Override
  public void onSendFailure(SendMessageRequest request, int from, int code) {
      // Code 0 leaves the perf measurement open; any other code ends it under this callback's
      // perfKey with the code as attribute key 2.
      if (code != 0) {
      ZoomPerfTelemetry.addPerfTelemetryEndWStack(PTAppProtos.PerfMetricsEvents.newBuilder()
              .addPerfAttribMapInt(PTAppProtos.PerfMetricsMapInt.newBuilder().setKey(2).setValue(code).build())
              .setPlatformEvent(17).build(), perfKey);
    }
    // From 10 only shows the sticker toast and returns, skipping the listener and the panel
    // update.
    if (from == 10) {
       ToastUtils.showToastRes(R.string.zm_hint_sticker_send_failed, 1);
       return;
    }
    // From 9 skips the listener, the toast and the performance report, and goes straight to the
    // panel update.
    if (from != 9) {
      if (factory.fragment.listener != null) {
        factory.fragment.listener.onSendFailed(factory.fragment.sessionId, this.factory.fragment.messageId);
      }
      // Code 60 shows the send-limit dialog with a fixed flag value of 16 and returns, so neither
      // the generic toast nor the panel update runs.
      if (code == 60) {
        factory.fragment.getNavContext().getNavigator().showSendLimitDialog(factory.fragment.getActivity(), 16L);
        return;
      }

      ToastUtils.showToastRes(R.string.zm_hint_msg_send_failed, 1);
      if (factory.fragment.imPerformance != null) {
        // Uses result code 1003, which keeps this report apart from the 1001 that onSendResult
        // writes.
        factory.fragment.imPerformance.setResultCode("1003");
        factory.fragment.imPerformance.setCostTime(0L);
        ZoomLogEventTracking.eventTrackIMPerformance(factory.fragment.imPerformance);
        factory.fragment.imPerformance = null;
      }
    }
    factory.fragment.inputPanel.dispatch(Action.UpdateInputPanel);
  }

  /**
   * Runs the same steps as refreshInputNow; the two differ only in how onMessageProcessed
   * schedules them (posted immediately or after 100 ms).
   */
  private void refreshInputDelayed() {
    factory.fragment.notifyDraftSent();
    factory.fragment.refreshInputBox();
  }

  private void refreshInputNow() {
    factory.fragment.notifyDraftSent();
    factory.fragment.refreshInputBox();
  }

  @Override
  public void onMessageProcessed(SendMessageRequest request, SendMessageResult result, OutgoingMessage message) {
      int state = result.getState();
    String messageId = result.getMessageId();
    // Adds up the sizes of all image and file items; for example, a 200-byte image and a 300-byte
    // file give 500, which is sent as attribute key 3 when the measurement ends.
    long fileSize = 0;
    for (MessageFileItem item : message.getImageItems()) {
      fileSize += item.getFileSize();
    }
    for (MessageFileItem item : message.getFileItems()) {
      fileSize += item.getFileSize();
    }
    // Result type 3 first updates the session, message and thread through the messenger, then
    // refreshes on state 9 or otherwise takes the failure path with from 8.
    if (result.getResultType() == 3) {
      SendMessageHelper.updateSession(factory.fragment.getMessengerInst(), factory.fragment.isRoom, factory.fragment.sessionId);
      SendMessageHelper.updateMessage(factory.fragment.getMessengerInst(), factory.fragment.sessionId, messageId);
      ThreadHelper.updateThread(factory.fragment.getMessengerInst(), factory.fragment.threadId);
      if (result.getState() == 9) {
        // Posting to the fragment's handler runs the refresh in a later pass of that handler's
        // loop, not inside this callback.
        factory.fragment.handler.post(this::refreshInputNow);
      } else {
        this.onSendFailure(request, 8, result.getErrorCode());
      }
    } else if (state == 9) {
        // With no messenger the method returns silently, so there is no refresh, listener call,
        // panel update or perf end.
        if (factory.fragment.getMessengerInst().getZoomMessenger() == null) {
            return;
        }
        if (result.getState() == 9) {
          factory.fragment.handler.postDelayed(this::refreshInputDelayed, 100);
          // Records the selected target sessions against this message only when the targets, the
          // session id and the message id are all non-empty, then clears the targets so they do
          // not carry over to the next send.
          if (!CollectionUtil.isEmpty(ZmIMChatInputFragment.getSelectedSessionIds(factory.fragment)) &&
              !StringUtils.isEmpty(factory.fragment.sessionId) && !StringUtils.isEmpty(result.getMessageId())) {
            SendMessageRecorder.getInstance()
                .record(factory.fragment.sessionId, result.getMessageId(), ZmIMChatInputFragment.getSelectedSessionIds(factory.fragment));
            ZmIMChatInputFragment.getSelectedSessionIds(factory.fragment).clear();
          }
          if (!StringUtils.isEmpty(messageId)) {
            // 打点
            ZmPTrackingMgr.getInstance().startScenarioLog("send_message" + "_" + messageId, "send_message", "", false);
            TelemetryBase.TelemetryBeginBuilder netBuilder = new TelemetryBase.TelemetryBeginBuilder(16, 145, 0L, new HashMap<>());
            TelemetryHelper.getInstance().reportBegin(netBuilder);
            TelemetryBase.TelemetryEndBuilder endNetBuilder = new TelemetryBase.TelemetryEndBuilder(16, 148);
            TelemetryHelper.getInstance().reportEnd(endNetBuilder);
          }

          if (factory.fragment.listener != null) {
            factory.fragment.listener.onMessageSent(factory.fragment.sessionId, result.getMessageId());
          }
          factory.fragment.notifyDraftSent();

          // The factory's shared flag lets trackSendEnd run at most once across all callbacks from
          // that factory; the flag is set only when an activity exists, so a null activity leaves
          // it clear for a later send.
          if (!this.factory.isSending()) {
            FragmentActivity activity = factory.fragment.getActivity();
            if (activity != null) {
              SendEndTracker impl = new SendEndTracker();
              impl.trackSendEnd(activity, message, request, true);
              this.factory.setSending(true);
            } else {
                ZmLog.error("MMChatInputFragment", "[sendEnd] activity is null.");
            }
          }
          factory.fragment.inputPanel.dispatch(Action.UpdateInputPanel);
          // Closes the measurement opened in onSendStart under the same perfKey and attaches the
          // summed file size.
          ZoomPerfTelemetry.addPerfTelemetryEndWStack(PTAppProtos.PerfMetricsEvents.newBuilder()
                  .addPerfAttribMapInt(PTAppProtos.PerfMetricsMapInt.newBuilder().setKey(3).setValue(fileSize).build())
                  .setPlatformEvent(17).build(), perfKey);
        } else {
            // On a state other than 9, the selected targets are dropped without being recorded,
            // before the failure path runs.
            if (!CollectionUtil.isEmpty(ZmIMChatInputFragment.getSelectedSessionIds(factory.fragment))) {
                ZmIMChatInputFragment.getSelectedSessionIds(factory.fragment).clear();
            }
          this.onSendFailure(request, 8, result.getErrorCode());
        }
    } else {
      // Any result type other than 3 combined with a state other than 9 is treated as invalid and
      // throws.
      throw new RuntimeException("error logic: state[~9] appeared here.");
    }
  }

  @Override
  public void onStateChanged(SendMessageRequest request, int newState) {
    super.onStateChanged(request, newState);
  }
}
