// Stands in for a missing part of the meeting SDK: the lobby callbacks that its engine calls.
package us.zoom.zapp.internal.jni.onzoom;

import us.zoom.zapp.jni.common.IZappJNICallBackLifeCycle;

public abstract class AbsOnZoomNativeCall implements IZappJNICallBackLifeCycle {
    abstract void sinkOnJoinNewLobby(String appId, String data);

    abstract boolean sinkOnCommonNotificationToLobby(String data);

    abstract void sinkOnJ2cCloseLobby(String appId, String data);

    abstract void sinkOnJ2cScreenShot(String appId, String data);

    abstract void sinkOnJ2cLobbyPageLoad(String appId, String data);

    abstract void sinkOnJ2cMinimizeLobby(String appId, String data);

    abstract void sinkOnGetAppContextDoneCall(String data);

    abstract boolean sinkOpenFile(String data);

    abstract boolean sinkCheckFileStatus(String fileName);

    abstract String sinkGetDownloadFilePath(String fileName);

    abstract void sinkScanHybridQRCode(String appId, String data);

    abstract void sinkSetHybridHeader(String data);

    abstract void sinkSwitchZELobbyMode(String data);
}
