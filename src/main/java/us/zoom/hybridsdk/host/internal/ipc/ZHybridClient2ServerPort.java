/*
 * IPC port that builds each outgoing message from the business pid, the peer pid and the payload,
 * and passes it to whichever IPCMessageSender was injected last. getInstance lazily creates one
 * shared instance under synchronization, while the public constructor still permits others. With
 * no sender set, doSendMessage returns false and the message goes nowhere.
 */
package us.zoom.hybridsdk.host.internal.ipc;

import androidx.annotation.Keep;

import us.zoom.component.blbase.blcore.ipc.IPCPort;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.IPCMessageBuilder;
import us.zoom.proguard.AppContextProvider;
import us.zoom.proguard.IPCMessageSender;
import us.zoom.proguard.TraceUtils;

public class ZHybridClient2ServerPort extends IPCPort {
    private static final String TAG = "ZHybridClient2ServerPort";

    private static ZHybridClient2ServerPort sInstance;
    private IPCMessageSender messageSender;

    public void setMessageSender(IPCMessageSender messageSender) {
        this.messageSender = messageSender;
    }

    public synchronized static ZHybridClient2ServerPort getInstance() {
        if (sInstance == null) {
            sInstance = new ZHybridClient2ServerPort();
        }
        return sInstance;
    }

    public ZHybridClient2ServerPort() {
        super(5);
    }

    @Override
    protected boolean doSendMessage(byte[] data) {
        byte[] msg = IPCMessageBuilder.build(getBusinessPID(), getCurPeerPid(), data);
        // Reading the field once into a local keeps the null check and the send on the same sender
        // if setMessageSender runs concurrently.
        IPCMessageSender sender = this.messageSender;
        if (sender != null) {
            // The flag here is true, unlike Meeting2PTIPCPort, which sends with false.
            sender.send(true, msg);
            return true;
        }
        return false;
    }

    @Override
    protected int getCurPeerPid() {
        // The peer pid is looked up fresh on every call, as the pid running this app's own package
        // name.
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
        // True is returned regardless of what _sendMessage does.
        _sendMessage(data);
        return true;
    }

    @Keep
    public void setNativePortReady(boolean isReady) {
        this._setNativePortReady(isReady);
    }
}
