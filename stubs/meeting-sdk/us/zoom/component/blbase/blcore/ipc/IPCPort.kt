// Stands in for a missing part of the meeting SDK: a port that carries byte messages to another process.
package us.zoom.component.blbase.blcore.ipc

abstract class IPCPort(private val businessPid: Int) {
    private var pid = 0
    private var connected = false
    private var nativePortReady = false

    protected abstract fun doSendMessage(data: ByteArray): Boolean
    protected abstract fun getCurPeerPid(): Int
    protected abstract fun getTag(): String

    fun getBusinessPID(): Int = businessPid

    open fun initialize(pid: Int) {
        this.pid = pid
    }

    open fun onConnected() {
        connected = true
    }

    protected fun _sendMessage(data: ByteArray): Boolean = doSendMessage(data)

    protected fun _setNativePortReady(isReady: Boolean) {
        nativePortReady = isReady
    }
}
