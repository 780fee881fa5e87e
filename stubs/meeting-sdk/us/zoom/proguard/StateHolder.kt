// Stands in for a missing part of the meeting SDK: wraps one value a screen's LiveData hands out.
package us.zoom.proguard

class StateHolder<T>(val value: T)
