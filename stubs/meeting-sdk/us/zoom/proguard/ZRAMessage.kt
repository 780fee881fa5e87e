// Stands in for a missing part of the meeting SDK: a message passed between its modules.
package us.zoom.proguard

class ZRAMessage<T>(val module: Int, val type: Int, val data: T?)
