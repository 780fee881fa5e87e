/*
 * Forwards each xBinder process name unchanged to the processCallback from ZmIPCHost.config(),
 * read anew on every call.
 */
package us.zoom.corekit.capability.ipc.bridge.xbinder

import us.zoom.proguard.ZmIPCHost
import us.zoom.xbinder.XBinderProcessListener

class ZmxProcessCallback : XBinderProcessListener {
    override fun onProcess(process: String) {
        ZmIPCHost.config().processCallback().onProcess(process)
    }
}
