/*
 * IPC port that wraps each outgoing payload with the business pid and the peer pid, then hands it
 * to an injected IPCMessageSender. A lazily created shared instance comes from the synchronized
 * getInstance, though the public constructor also allows separate instances. Until
 * setMessageSender supplies a sender, doSendMessage drops messages and returns false.
 */
package us.zoom.hybridsdk.host.internal.ipc;

import androidx.annotation.Keep;

import us.zoom.component.blbase.blcore.ipc.IPCPort;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.IPCMessageBuilder;
import us.zoom.proguard.AppContextProvider;
import us.zoom.proguard.IPCMessageSender;
import us.zoom.proguard.TraceUtils;

public class Meeting2PTIPCPort extends IPCPort {
    private static final String TAG = "Meeting2PTIPCPort";

    private static Meeting2PTIPCPort sInstance;
    private IPCMessageSender messageSender;

    public void setMessageSender(IPCMessageSender messageSender) {
        this.messageSender = messageSender;
    }

    public synchronized static Meeting2PTIPCPort getInstance() {
        if (sInstance == null) {
            sInstance = new Meeting2PTIPCPort();
        }
        return sInstance;
    }

    public Meeting2PTIPCPort() {
        super(3);
    }

    @Override
    protected boolean doSendMessage(byte[] data) {
        byte[] msg = IPCMessageBuilder.build(getBusinessPID(), getCurPeerPid(), data);
        // The sender is copied into a local once, so a concurrent setMessageSender cannot swap it
        // between the null check and the send.
        IPCMessageSender sender = this.messageSender;
        if (sender != null) {
            // Passing false is what separates this port's sends from ZHybridClient2ServerPort,
            // which passes true.
            sender.send(false, msg);
            return true;
        }
        return false;
    }

    @Override
    protected int getCurPeerPid() {
        // The peer pid is resolved on each call as the pid of this app's own package.
        return TraceUtils.getPidForPackage(AppContextProvider.getAppContext(), AppContextProvider.getAppContext().getPackageName());
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void initialize(int pid) {
        super.initialize(pid);
        ZmLog.logFormat(TAG, "initialize with pid %d", pid);
    }

    @Override
    public void onConnected() {
        super.onConnected();
        ZmLog.logFormat(TAG, "connected with pid %d", getCurPeerPid());
    }

    @Keep
    public boolean sendMessage(byte[] data) {
        // The result is true whatever happens inside _sendMessage, so a missing sender is not
        // reported to the caller.
        _sendMessage(data);
        return true;
    }

    @Keep
    public void setNativePortReady(boolean isReady) {
        this._setNativePortReady(isReady);
    }
}
