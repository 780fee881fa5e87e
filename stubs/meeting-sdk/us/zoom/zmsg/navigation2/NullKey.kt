// Stands in for a missing part of the meeting SDK: a navigation key that carries only the screen it starts from.
package us.zoom.zmsg.navigation2

class NullKey {
    var host: Host? = null
        private set

    fun setHost(host: Host): NullKey = apply { this.host = host }
}
