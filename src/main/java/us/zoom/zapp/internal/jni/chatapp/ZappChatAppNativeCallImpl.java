/*
 * Concrete chat app callback handler that turns each sink call into work on a chat service or on
 * the compose view model. getService returns the meeting chat service in conference mode and the
 * IM chat service otherwise. Most sinks fetch it on each call and do nothing, or return null, when
 * the locator has none. Compose-related sinks need a ViewModelProvider bound through
 * bindViewModelProvider. While none is bound, they fall back to defaults or skip the UI step.
 * Clipboard copying parses a JSON argument, and the attestation sinks use the front-line worker
 * service instead of a chat service.
 */
package us.zoom.zapp.internal.jni.chatapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.chat.ICommonChatService;
import us.zoom.module.api.chat.IIMChatService;
import us.zoom.module.api.chat.IMeetingChatService;
import us.zoom.module.api.flw.IFrontLineWorkerService;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.ComposeViewModel;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ServiceLocator;
import us.zoom.proguard.ValueEvent;
import us.zoom.videomeetings.R;

public class ZappChatAppNativeCallImpl extends AbsZappChatAppNativeCall {
    private static final String TAG = "ZappChatAppNativeCallImpl";
    private static final String PLAY_INTEGRITY_HELPER_CLASS = "us.zoom.frontline.attest.PlayIntegrityHelper";

    /**
     * Set by bindViewModelProvider and cleared by unbindViewModelProvider. Every use below checks
     * it for null first.
     */
    private ViewModelProvider mVMP;
    /**
     * Fixed at construction. It decides which chat service getService looks up.
     */
    private boolean isConf;

    public ZappChatAppNativeCallImpl(boolean isConf) {
        this.isConf = isConf;
    }

    /**
     * Looked up fresh on each call and may return null, which every caller checks.
     */
    private ICommonChatService getService() {
        if (isConf) {
            return ServiceLocator.getInstance().getService(IMeetingChatService.class);
        }
        return ServiceLocator.getInstance().getService(IIMChatService.class);

    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        ZmLog.debug(TAG, "java bindViewModelProvider called");
        mVMP = vmp;
    }

    @Override
    public void unbindViewModelProvider() {
        ZmLog.debug(TAG, "java unbindViewModelProvider called");
        mVMP = null;
    }

    @Override
    void sinkComposeText(byte[] data) {
        ZmLog.debug(TAG, "java composeText called");

        // Stays false when no provider is bound or when the selection value is unset.
        boolean isSeledMeView = false;
        if (mVMP != null) {
            ComposeViewModel viewModel = mVMP.get(ComposeViewModel.class);
            // The null check prevents unboxing an unset Boolean. For example, a null value gives
            // false and TRUE gives true.
            isSeledMeView = viewModel.getMeViewSelected().getValue() != null && viewModel.getMeViewSelected().getValue();
        }

        ICommonChatService service = getService();
        if (service != null) {
            // With no service available, the composed data is dropped without any log.
            service.composeText(isSeledMeView, data);
        }
    }

    @Override
    String sinkGetChatMessage(String sessionId, String messageId, String settingJid) {
        ZmLog.debug(TAG, "java sinkGetChatMessage called");
        ICommonChatService service = getService();
        if (service != null) {
            return service.getChatMessage(sessionId, messageId);
        }
        return null;
    }


    @Override
    String sinkGetChatMessageType(String sessionId, String messageId, String settingJid) {
        ZmLog.debug(TAG, "java sinkGetChatMessageType called");
        ICommonChatService service = getService();
        if (service != null) {
            return service.getChatMessageType(sessionId, messageId);
        }
        return null;
    }

    @Override
    byte[] sinkGetChatAppContext(String sessionId, String messageId, String settingJid) {
        ZmLog.debug(TAG, "java sinkGetChatAppContext called");
        ZMsgProtos.ChatAppComposeContext.Builder composeContext = ZMsgProtos.ChatAppComposeContext.newBuilder();
        // An empty or null messageId together with a bound provider means the context comes from
        // the live compose box. The full text, font style and @-mention list each fill both the
        // compose and content fields. The selected text, style and mentions fill the selected
        // fields. Each field is set only when its value is non-null.
        if (TextUtils.isEmpty(messageId) && mVMP != null) {
            ComposeViewModel NPTTVM = mVMP.get(ComposeViewModel.class);
            CharSequence selChatText = NPTTVM.getComposeText();
            if(selChatText != null) {
                String compose = selChatText.toString();
                composeContext.setContent(compose);
                composeContext.setCompose(compose);
            }
            ZMsgProtos.FontStyle composeFontStyle = NPTTVM.getComposeFontStyle();
            if (composeFontStyle != null) {
                composeContext.setComposeFontStyle(composeFontStyle);
                composeContext.setContentFontStyle(composeFontStyle);
            }
            ZMsgProtos.AtInfoList atInfoList = NPTTVM.getComposeAtInfoList();
            if (atInfoList != null) {
                composeContext.setComposeAtInfoList(atInfoList);
                composeContext.setContentAtInfoList(atInfoList);
            }
            CharSequence selText = NPTTVM.getSelectedComposeText();
            if (selText != null) {
                String compare = selText.toString();
                composeContext.setSelectedCompose(compare);
            }
            ZMsgProtos.FontStyle fontType = NPTTVM.getSelectedComposeFontStyle();
            if (fontType != null) {
                composeContext.setSelectedComposeFontStyle(fontType);
            }
            ZMsgProtos.AtInfoList selAltInfoList  = NPTTVM.getSelectedComposeAtInfoList();
            if (selAltInfoList != null) {
                composeContext.setSelectedComposeAtInfoList(selAltInfoList);
            }
            // Returns here without consulting the chat service.
            return composeContext.build().toByteArray();
        }
        // This path handles a non-empty messageId, or an empty messageId with no provider bound.
        // The service's chat context string becomes the content field. With no service the method
        // returns null rather than an empty proto.
        ICommonChatService service = getService();
        if (service != null) {
            String ret = service.getChatContext(sessionId, messageId, settingJid);
            if (ret != null) {
                composeContext.setContent(ret);
            }
            // If the service returns null, the bytes of an otherwise empty proto are returned
            // instead of null.
            return composeContext.build().toByteArray();
        }
        return null;
    }

    @Override
    void sinkJumpToChatChannel(String sessionId, String messageId, String title, String openInThread) {
        ZmLog.debug(TAG, "java jumpToChatChannel called");
        ICommonChatService service = getService();
        if (service != null) {
            // openInThread is a string flag, and only the value "1" is treated as true. The final
            // argument is always false.
            service.jumpToChatChannel(sessionId, messageId, title, StringUtils.isEqual(openInThread, "1"), false);
        }
    }

    @Override
    void sinkJumpToContact(String contactId) {
        ZmLog.debug(TAG, "java jumpToChatChannel called");
        ICommonChatService service = getService();
        if (service != null) {
            service.jumpToContact(contactId);
        }
    }

    @Override
    void sinkCloseModal() {
        ZmLog.debug(TAG, "java sinkCloseModal called");
        if (mVMP != null) {
            // The close request reaches the UI as a "closeModal" event posted to the compose view
            // model. With no provider bound, it is dropped.
            ValueEvent<String> param = new ValueEvent<>();
            param.setValue("closeModal");
            ComposeViewModel NPTTVM = mVMP.get(ComposeViewModel.class);
            NPTTVM.sendEvent(param);
        }
    }

    @Override
    void sinkSetConfirmationOnDiscard(boolean needConfirmation) {
        ICommonChatService service = getService();
        if (service != null) {
            service.sinkSetConfirmationOnDiscard(needConfirmation);
        }
    }

    @Override
    void sinkResize(int width, int height) {
        ICommonChatService service = getService();
        if (service != null) {
            service.resize(width, height);
        }
    }

    @Override
    String sinkGetPreferredLanguage() {
        // The meeting chat service is used in both modes. If it is absent, the default empty
        // string is returned.
        ICommonChatService service = ServiceLocator.getInstance().getService(IMeetingChatService.class);
        String ret = "";
        if (service != null) {
            ret = service.getPreferredLanguage();
            ZmLog.info(TAG, "sinkGetPreferredLanguage, ret = " + ret);
        }
        return ret;
    }

    @Override
    void sinkCopyText(String data) {
        // Expects a JSON object such as {"text":"hello"}. An empty argument, missing or empty text
        // (optString returns "" when the key is absent) or a null context all end without touching
        // the clipboard.
        if (StringUtils.isEmpty(data)) return;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String text = jsonObject.optString("text");

            if (StringUtils.isEmpty(text)) return;

            Context context = ZmBaseApplication.getContext();
            if (context != null) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("zmWriteTextToClipboard", text);
                clipboardManager.setPrimaryClip(clipData);
                // The toast is shown only after the clip has been set.
                ToastUtils.showToast(R.string.zm_lbl_copy_to_clipboard);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no toast is shown.
            ZmLog.error(TAG, "WriteTextToClipboard failed");
        }

    }

    @Override
    void sinkAppendCardToComposeV2(byte[] data) {
        ZmLog.debug(TAG, "java sinkAppendCardToComposeV2 called");
        ICommonChatService service = getService();
        if (service != null) {
            service.appendCardToComposeV2(data);
        }
    }

    @Override
    void sinkGenerateAssertionAsync(double onSuccess, double onFailure, long time, String parcelableMap, String challenge, float module) {
        ZmLog.debug(TAG, "java sinkGenerateAssertionAsync called, latitude=" + onSuccess + ", longitude=" + onFailure
                + ", timestamp=" + time + ", challenge=" + parcelableMap + ", jsCallId=" + challenge + ", accuracy=" + module);
        IFrontLineWorkerService service = ServiceLocator.getInstance().getService(IFrontLineWorkerService.class);
        if (service != null) {
            // All six arguments are forwarded unchanged in the same order. With no service, the
            // error is only logged and this method sends no result back.
            service.generateAssertionAsync(onSuccess, onFailure, time, parcelableMap, challenge, module);
        } else {
            ZmLog.error(TAG, "sinkGenerateAssertionAsync: IFrontLineWorkerService is null");
        }
    }

    @Override
    boolean sinkCheckPlayIntegritySupport() {
        ZmLog.debug(TAG, "java sinkCheckPlayIntegritySupport called");
        IFrontLineWorkerService service = ServiceLocator.getInstance().getService(IFrontLineWorkerService.class);
        // Returns false when the service is absent, so a missing service and an unsupported device
        // give the same answer.
        return service != null && service.isPlayIntegritySupported();
    }
}
