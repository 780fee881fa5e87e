// Stands in for a missing part of the meeting SDK: the card renderer's resource provider registry (none is registered here).
package us.zoom.proguard

object FusionResourceProviders {
    var provider: Any? = null

    fun current(): Any? = provider
}
