// Stands in for a missing part of the meeting SDK: told when the engine's initial configuration is ready.
package us.zoom.proguard

interface InitConfigListener {
    fun onInitConfigReady()
}
