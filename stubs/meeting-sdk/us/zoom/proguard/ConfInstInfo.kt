// Stands in for a missing part of the meeting SDK: the engine's handle of one conference instance.
package us.zoom.proguard

class ConfInstInfo(val confInstType: Int = 1)
