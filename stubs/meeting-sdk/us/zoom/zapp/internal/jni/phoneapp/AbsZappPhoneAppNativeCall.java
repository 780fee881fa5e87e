// Stands in for a missing part of the meeting SDK: the phone app callbacks that its engine calls.
package us.zoom.zapp.internal.jni.phoneapp;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

public abstract class AbsZappPhoneAppNativeCall implements IZappJNICallBackLifeCycle {
    abstract boolean PttConnectChannel(String reqId, String channelId);

    abstract boolean PttDisconnectChannel(String reqId, String channelId);

    abstract byte[] PttGetActiveChannel();

    abstract void PttOpenChannel(String reqId, String channelId);

    abstract boolean PttReleaseTalk(String reqId, String channelId);

    abstract boolean PttRequestTalk(String reqId, String channelId);

    abstract void sinkCloseModal();

    abstract void sinkCopyText(String text);
}
