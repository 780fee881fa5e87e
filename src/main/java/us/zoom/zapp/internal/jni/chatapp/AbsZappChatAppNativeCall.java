/*
 * Contract for chat app callbacks: a set of package-private sink methods covering compose, message
 * lookup, navigation, modal control, clipboard and attestation requests. It also inherits the
 * view-model-provider bind/unbind lifecycle from IZappJNICallBackLifeCycle. Both the singleton
 * wrapper and the concrete implementation extend it, which lets the wrapper forward each method
 * one-to-one.
 */
package us.zoom.zapp.internal.jni.chatapp;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

public abstract class AbsZappChatAppNativeCall implements IZappJNICallBackLifeCycle {
    /**
     * Methods are package-private, so only classes in this package can call or override them.
     */
    abstract void sinkComposeText(byte[] data);

    abstract String sinkGetChatMessage(String sessionId, String messageId, String settingJid);

    abstract String sinkGetChatMessageType(String sessionId, String messageId, String settingJid);

    abstract byte[] sinkGetChatAppContext(String sessionId, String messageId, String settingJid);

    abstract void sinkJumpToChatChannel(String sessionId, String messageId, String title, String openInThread);

    abstract void sinkJumpToContact(String contactId);

    abstract void sinkCloseModal();

    abstract void sinkSetConfirmationOnDiscard(boolean needConfirmation);

    abstract void sinkResize(int width, int height);

    abstract String sinkGetPreferredLanguage();

    abstract void sinkCopyText(String data);

    abstract void  sinkAppendCardToComposeV2(byte[] data);

    abstract void sinkGenerateAssertionAsync(double onSuccess, double onFailure, long time, String parcelableMap, String challenge, float module);

    /**
     * Implementations return a plain boolean, with no exception path declared.
     */
    abstract boolean sinkCheckPlayIntegritySupport();
}
