// Stands in for a missing part of the meeting SDK: the network status receiver's listener type.
package us.zoom.libtools.receiver

object NetworkStatusReceiver {
    interface NetworkStatusListener {
        fun networkStatusChanged(
            curConnection: Boolean, curType: Int, curIp: String,
            lastConnection: Boolean, lastType: Int, lastIp: String
        )
    }
}
