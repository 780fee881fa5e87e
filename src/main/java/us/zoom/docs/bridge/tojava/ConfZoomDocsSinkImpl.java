/*
 * Routes callbacks from the native docs layer to the Android UI. JSON messages go to the
 * MeetingDocsViewModel of one bound page, or of every bound page. Share start and stop events go
 * to the registered ZoomDocsShareListener list. Certain event and reason codes open alert dialogs.
 * Those dialogs report the user's choice back through notifyDocsShareDialogResult, keyed by
 * jsCallId, and log the ShareError bytes it returns. The page map is filled by bind/unbind and the
 * listener list by bindNotify/unbindNotify. Neither collection is synchronized, and only
 * onPostJsonMessage checks that it runs on the main thread.
 */
package us.zoom.docs.bridge.tojava;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.confapp.ConfAppProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.component.businessline.meeting.feature.webwb.MeetingWebWbCapabilityProvider;
import us.zoom.docs.bridge.tocpp.IConfZoomDocs;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.ZoomDocsShareListener;
import us.zoom.proguard.ExceptionLogger;
import us.zoom.proguard.JsResponse;
import us.zoom.proguard.MeetingDocsViewModel;
import us.zoom.proguard.DocsServiceLocator;
import us.zoom.proguard.MeetingSettingsHolder;
import us.zoom.proguard.ShareHelper;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TraceUtils;
import us.zoom.proguard.ViewUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.videomeetings.R;

public final class ConfZoomDocsSinkImpl extends AbsConfZoomDocsSink {
    private static final String TAG = "ConfZoomDocsSinkImpl";
    /**
     * Status code compared against DocsRequestErrorInfo in event 9 of onNotifyEventWithBytes. A
     * match builds the share-limit alert with needContinueBtn true but no jsCallId, so show still
     * picks the single OK button, and that OK handler skips the native callback.
     */
    private final static int STATUS_CODE_SHARE_LIMIT = 7;

    /**
     * Page id to ViewModelProvider; each provider supplies the MeetingDocsViewModel that receives
     * JS responses for that page. onNotifyEventWithLong also reads key 2 directly to clear its
     * share URL.
     */
    private final Map<Integer, ViewModelProvider> providerMap = new HashMap<>();

    /**
     * Backed by an ArrayList, so a listener added twice gets every callback twice, and
     * unbindNotify removes only one occurrence.
     */
    private final List<ZoomDocsShareListener> notifies = new ArrayList<>();

    @Override
    public void onPostJsonMessage(String jsonMsg, int pageId) {
        ZmLog.e(TAG, "onPostJsonMessage jsonMsg == " + jsonMsg);
        // Throws IllegalThreadStateException before providerMap or any ViewModel is touched, so
        // off-thread callers get nothing delivered; the message is still logged first.
        if (!TraceUtils.isMainThread()) {
            throw new IllegalThreadStateException("onPostJsonMessage");
        }
        // One response instance is built and the same object is handed to every target page in the
        // broadcast case.
        JsResponse response = new JsResponse.Builder()
                .sink(this)
                .jsonMsg(jsonMsg)
                .build();
        // page id 1 broadcasts the message to every bound page
        if (pageId == 1) {
            // With no pages bound, the broadcast delivers nothing.
            for (int id : providerMap.keySet()) {
                MeetingDocsViewModel viewModel = providerMap.get(id).get(MeetingDocsViewModel.class);
                viewModel.sendJsResponse(response);
            }
        } else {
            // An id with no bound provider drops the message silently.
            ViewModelProvider provider = providerMap.get(pageId);
            if (provider != null) {
                MeetingDocsViewModel viewModel = provider.get(MeetingDocsViewModel.class);
                viewModel.sendJsResponse(response);
            }
        }
    }

    @Override
    public void bind(int key, ViewModelProvider value) {
        // A second bind with the same key replaces the earlier provider, so the older page stops
        // receiving messages.
        providerMap.put(key, value);
    }

    @Override
    public void unbind(int key) {
        // Removing a key that was never bound leaves the map unchanged.
        providerMap.remove(key);
    }

    @Override
    public void bindNotify(ZoomDocsShareListener listener) {
        notifies.add(listener);
    }

    @Override
    public void unbindNotify(ZoomDocsShareListener listener) {
        notifies.remove(listener);
    }

    @Override
    public void onNotifyEventWithBytes(int eventType, byte[] data) {
        // Event types with no case here are ignored; a malformed payload is caught and passed to
        // ExceptionLogger instead of propagating.
        switch (eventType) {
            case 3:
                try {
                    ConfAppProtos.DocsPermission.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    ExceptionLogger.log(e);
                }
                break;
            case 4:
                try {
                    ConfAppProtos.DocsWebViewResizeInfo.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    ExceptionLogger.log(e);
                }
                break;

            case 9:
                try {
                    ConfAppProtos.DocsRequestErrorInfo messageInfo = ConfAppProtos.DocsRequestErrorInfo.parseFrom(data);
                    int statusCode = messageInfo.getStatusCode();
                    if (statusCode == STATUS_CODE_SHARE_LIMIT) {
                        // getFrontActivity may return null, in which case show returns at once and
                        // no alert appears.
                        new DocsAlertUtils.Builder(R.string.zm_docs_meeting_share_limit_876983).needContinueBtn(true).build().show(ZMActivity.getFrontActivity());
                    }
                } catch (InvalidProtocolBufferException e) {
                    ExceptionLogger.log(e);
                }
                break;
            case 7:
                try {
                    ConfAppProtos.DocsMessageInfo.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    ExceptionLogger.log(e);
                }
                break;
        }
    }

    @Override
    public void onNotifyEventWithLong(int eventType, long longValue) {
        final String TAG = "ConfZoomDocsSinkImpl";
        ZmLog.d(TAG, "onNotifyEventWithLong: eventType =" + eventType + ";sourceId=" + longValue);
        // Looked up on every call; when it is null, neither event branch does anything beyond the
        // debug log.
        IConfZoomDocs docsApi = DocsServiceLocator.getConfZoomDocs();

        switch (eventType) {
            case 1:
                // Clears the share URL of the page bound under key 2 before the new URL is
                // fetched, so that page does not keep the previous share's URL; skipped if that
                // page is unbound.
                ViewModelProvider provider = providerMap.get(2);
                if (provider != null && docsApi != null) {
                    MeetingDocsViewModel viewModel = provider.get(MeetingDocsViewModel.class);
                    viewModel.getShareUrlData().setValue("");
                }
                if (docsApi != null) {
                    // The source id is set before getShareDocUrl is called with the same value.
                    // Each listener then gets startShare followed by updateShareUrl with that one
                    // URL, in registration order.
                    docsApi.setShareSourceId(longValue);
                    String shareUrl = docsApi.getShareDocUrl(longValue);
                    ZmLog.d(TAG, "onNotifyEventWithLong:shareUrl=" + shareUrl);
                    for (ZoomDocsShareListener docsShareListener : notifies) {
                        ZmLog.d(TAG, "onNotifyEventWithLong:startShare:shareUrl=" + shareUrl);
                        docsShareListener.startShare(shareUrl);
                        docsShareListener.updateShareUrl(shareUrl);
                    }
                }
                break;
            case 2:
            // Events 2 and 6 are handled alike. A longValue of 0 notifies no listener, and for
            // nonzero values getShareDocUrl is called once per listener only to build the log
            // line.
            case 6:
                if (docsApi != null) {
                    for (ZoomDocsShareListener docsShareListener : notifies) {
                        if (longValue != 0) {
                            ZmLog.d(TAG, "onNotifyEventWithLong:stopShare:shareUrl=" + docsApi.getShareDocUrl(longValue));
                            docsShareListener.stopShare();
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onNotifyEventWithString(int eventType, String stringValue) {
        switch (eventType) {
            case 5:
                // Empty or null strings are skipped; the text is shown through the application
                // context rather than the front activity.
                if (!StringUtils.isEmptyOrNull(stringValue)) {
                    ViewUtils.showText(ZmBaseApplication.getInstance(), stringValue);
                }
                break;
        }
    }

    @Override
    public void onNotifyEventWithVoid(int eventType) {
    }


    @Override
    public void onRequestStartNewShare(String jsCallId, int reason) {
        ZmLog.d(TAG, "onRequestStartNewShare:jsCallId=" + jsCallId + ";reasonCode=" + reason);
        // Each alert case passes jsCallId to the builder so its buttons can answer the pending JS
        // call. A reason with no case here opens no dialog and sends no result back to the native
        // side.
        switch (reason) {
            case 3:
                new DocsAlertUtils.Builder(R.string.zm_docs_cannot_share_when_sharing_doc_1193807).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
            case 2:
                new DocsAlertUtils.Builder(R.string.zm_docs_host_disabled_share_1193807).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
            case 7:
            case 8:
                new DocsAlertUtils.Builder(R.string.zm_docs_cannot_share_when_screen_share_1193807).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
            case 9:
                new DocsAlertUtils.Builder(R.string.zm_dashboard_open_tip_wb_to_share_non_host_296308).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
            case 10:
                new DocsAlertUtils.Builder(R.string.zm_docs_cannot_start_whiteboard_proctoring_mode_1193807).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
            case 13:
            case 14:
                // With a non-null jsCallId, needContinueBtn gives the Cancel/Continue layout; with
                // a null jsCallId the same alert falls back to a single OK.
                new DocsAlertUtils.Builder(R.string.zm_docs_open_alert_1193807).needContinueBtn(true).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
            case 5:
                new DocsAlertUtils.Builder(R.string.zm_docs_unable_share_in_bo_1193807).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
            case 18:
            case 15:
            case 6:
            case 4:
            case 1:
            // These reasons open no dialog: the share is declined at once by reporting false for
            // jsCallId.
            case 0: {
                IConfZoomDocs docsApi = DocsServiceLocator.getConfZoomDocs();
                if (docsApi != null) {
                    byte[] data = docsApi.notifyDocsShareDialogResult(jsCallId, false);
                    try {
                        // The native call returns ShareError bytes; they are only logged, and a
                        // parse failure goes to ExceptionLogger.
                        ConfAppProtos.ShareError shareError = ConfAppProtos.ShareError.parseFrom(data);
                        ZmLog.e(TAG, "notifyDocsShareDialogResult=> ShareError Type:" + shareError.getErrorType() + " Reason:" + shareError.getErrorReason());
                    } catch (InvalidProtocolBufferException e) {
                        ExceptionLogger.log(e);
                    }
                }
            }
            break;
            case 16:
            case 17:
                new DocsAlertUtils.Builder(R.string.zm_docs_sharing_doc_while_sharing_other_1193807).needContinueBtn(true).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
            case 11:
            case 12:
                new DocsAlertUtils.Builder(R.string.zm_docs_open_another_alert_1193807).needContinueBtn(true).jsCallId(jsCallId).build().show(ZMActivity.getFrontActivity());
                break;
        }
    }

    /**
     * Holds the message resource, Continue flag and call id copied from the Builder; show uses
     * them to choose between a one-button and a two-button dialog.
     */
    private static final class DocsAlertUtils {
        private final int messageId;
        private final boolean needContinueBtn;
        private final String jsCallId;

        static class Builder {
            private final int messageId;
            /**
             * Defaults mean Builder(id).build() with nothing else set yields the OK-only dialog
             * and reports nothing to the native side.
             */
            private boolean needContinueBtn = false;
            private String jsCallId = null;

            Builder(int messageId) {
                this.messageId = messageId;
            }

            Builder needContinueBtn(boolean needShow) {
                this.needContinueBtn = needShow;
                return this;
            }

            Builder jsCallId(String jsCallId) {
                this.jsCallId = jsCallId;
                return this;
            }

            DocsAlertUtils build() {
                return new DocsAlertUtils(this);
            }
        }

        DocsAlertUtils(Builder builder) {
            messageId = builder.messageId;
            needContinueBtn = builder.needContinueBtn;
            jsCallId = builder.jsCallId;
        }

        void show(Context context) {
            // With no front activity nothing is shown, so no dialog result is ever sent for that
            // jsCallId.
            if (context == null) return;
            ZmLog.d(TAG, "DocsAlertUtils:show");
            ZMAlertDialogs zmAlertDialogs;
            // Both conditions are needed for Cancel/Continue. For example, event 9 sets
            // needContinueBtn true with jsCallId null, and this test routes it to the OK-only
            // dialog.
            if (!needContinueBtn || jsCallId == null) {
                zmAlertDialogs = new ZMAlertDialogs.AlertDialogBuilder(context)
                        .setTheme(R.style.ZMDialog_Material_RoundRect)
                        .setMessage(messageId)
                        .setNegativeButton(R.string.zm_btn_ok, (dialog, which) -> {
                            IConfZoomDocs docsApi = DocsServiceLocator.getConfZoomDocs();
                            // The jsCallId check keeps OK on purely informational alerts from
                            // calling notifyDocsShareDialogResult.
                            if (docsApi != null && jsCallId != null) {
                                byte[] data = docsApi.notifyDocsShareDialogResult(jsCallId, false);
                                try {
                                    ConfAppProtos.ShareError shareError = ConfAppProtos.ShareError.parseFrom(data);
                                    ZmLog.e(TAG, "notifyDocsShareDialogResult=> ShareError Type:" + shareError.getErrorType() + " Reason:" + shareError.getErrorReason());
                                } catch (InvalidProtocolBufferException e) {
                                    ExceptionLogger.log(e);
                                }
                            }
                        })

                        .create();
            } else {
                zmAlertDialogs = new ZMAlertDialogs.AlertDialogBuilder(context)
                        .setTheme(R.style.ZMDialog_Material_RoundRect)
                        .setMessage(messageId)
                        .setNegativeButton(R.string.zm_btn_cancel_160917, (dialog, which) -> {
                            IConfZoomDocs docsApi = DocsServiceLocator.getConfZoomDocs();
                            // No null check on jsCallId is needed here: this branch runs only when
                            // jsCallId is non-null.
                            if (docsApi != null) {
                                byte[] data = docsApi.notifyDocsShareDialogResult(jsCallId, false);
                                try {
                                    ConfAppProtos.ShareError shareError = ConfAppProtos.ShareError.parseFrom(data);
                                    ZmLog.e(TAG, "notifyDocsShareDialogResult=> ShareError Type:" + shareError.getErrorType() + " Reason:" + shareError.getErrorReason());
                                } catch (InvalidProtocolBufferException e) {
                                    ExceptionLogger.log(e);
                                }
                            }
                        })
                        .setPositiveButton(R.string.zm_btn_continue, (dialog, which) -> {
                            IConfZoomDocs docsApi = DocsServiceLocator.getConfZoomDocs();
                            if (docsApi != null) {
                                // onContinueShare and, where web whiteboard is supported, the
                                // whiteboard flag are applied before true is reported for
                                // jsCallId; all of it is skipped when docsApi is null.
                                MeetingSettingsHolder.holder.getDi().getShareModule().onContinueShare();
                                if (ShareHelper.isWebWbSupported()) {
                                    MeetingWebWbCapabilityProvider.setWhiteboardEnabled(true);
                                }
                                byte[] data = docsApi.notifyDocsShareDialogResult(jsCallId, true);
                                try {
                                    ConfAppProtos.ShareError shareError = ConfAppProtos.ShareError.parseFrom(data);
                                    ZmLog.e(TAG, "notifyDocsShareDialogResult=> ShareError Type:" + shareError.getErrorType() + " Reason:" + shareError.getErrorReason());
                                } catch (InvalidProtocolBufferException e) {
                                    ExceptionLogger.log(e);
                                }
                            }
                        }).create();

                // Only the two-button dialog is made immune to outside touches; the OK-only dialog
                // keeps its default dismissal behaviour.
                zmAlertDialogs.setCanceledOnTouchOutside(false);
            }
            zmAlertDialogs.show();
        }
    }
}
