/*
 * Process-wide entry point for chat app callbacks. It is a lazily created singleton that reads
 * AccountHolder.isConf() once, at first access, and passes the result to a
 * ZappChatAppNativeCallImpl. Every sink and lifecycle call is then forwarded unchanged to that
 * delegate, and results come back unchanged. initialize only logs and runs the native init.
 * Because the mode is fixed when the singleton is built, later changes to AccountHolder.isConf()
 * do not change which chat service the delegate uses.
 */
package us.zoom.zapp.internal.jni.chatapp;

import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.ZmLog;
import us.zoom.proguard.AccountHolder;

public class ZappChatAppNativeCall extends AbsZappChatAppNativeCall {
    private static final String TAG = "ZappChatAppNativeCall";

    /**
     * Created by the first getInstance call and never reset in this class.
     */
    private static ZappChatAppNativeCall instance = null;
    /**
     * The delegate does the real work. It is final, so the mode chosen at construction cannot
     * change.
     */
    private final AbsZappChatAppNativeCall mBase;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ZappChatAppNativeCall getInstance() {
        if (instance == null) {
            instance = new ZappChatAppNativeCall(AccountHolder.getInstance().isConf());
        }
        return instance;
    }


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ZappChatAppNativeCall(boolean isConf) {
        mBase = new ZappChatAppNativeCallImpl(isConf);
    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        mBase.bindViewModelProvider(vmp);
    }

    @Override
    public void unbindViewModelProvider() {
        mBase.unbindViewModelProvider();
    }

    public void initialize() {
        ZmLog.info(TAG, "initialize");
        // Only the native init runs here, because the delegate is fully set up by its constructor.
        nativeInit();
    }

    private native void nativeInit();

    @Override
    void sinkComposeText(byte[] data) {
        mBase.sinkComposeText(data);
    }

    @Override
    String sinkGetChatMessage(String sessionId, String messageId, String settingJid) {
        return mBase.sinkGetChatMessage(sessionId, messageId, settingJid);
    }

    @Override
    String sinkGetChatMessageType(String sessionId, String messageId, String settingJid) {
        return mBase.sinkGetChatMessageType(sessionId, messageId, settingJid);
    }

    @Override
    byte[] sinkGetChatAppContext(String groupId, String messageId, String settingJid) {
        // The groupId value is passed through in the same position the other methods use for the
        // session id.
        return mBase.sinkGetChatAppContext(groupId, messageId, settingJid);
    }

    @Override
    void sinkJumpToChatChannel(String sessionId, String messageId, String title, String openInThread) {
        mBase.sinkJumpToChatChannel(sessionId, messageId, title, openInThread);
    }

    @Override
    void sinkJumpToContact(String contactId) {
        mBase.sinkJumpToContact(contactId);
    }

    @Override
    void sinkCloseModal() {
        mBase.sinkCloseModal();
    }

    @Override
    void sinkSetConfirmationOnDiscard(boolean needConfirmation) {
        mBase.sinkSetConfirmationOnDiscard(needConfirmation);
    }

    @Override
    void sinkResize(int width, int height) {
        mBase.sinkResize(width, height);
    }

    @Override
    String sinkGetPreferredLanguage() {
        return mBase.sinkGetPreferredLanguage();
    }

    @Override
    void sinkCopyText(String text) {
        mBase.sinkCopyText(text);
    }

    @Override
    void sinkAppendCardToComposeV2(byte[] data) {
        mBase.sinkAppendCardToComposeV2(data);
    }

    @Override
    void sinkGenerateAssertionAsync(double onsucess, double onFailure, long context, String parcelableMap, String challenge, float appId) {
        mBase.sinkGenerateAssertionAsync(onsucess, onFailure, context, parcelableMap, challenge, appId);
    }

    @Override
    boolean sinkCheckPlayIntegritySupport() {
        return mBase.sinkCheckPlayIntegritySupport();
    }
}
