// Stands in for a missing part of the meeting SDK: the key of one meeting instance of the engine.
package us.zoom.proguard

data class ConfInstKey(val confInstType: Int)
