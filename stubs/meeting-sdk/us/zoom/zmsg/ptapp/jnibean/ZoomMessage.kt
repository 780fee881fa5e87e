// Stands in for a missing part of the meeting SDK: a message of the engine's messenger.
package us.zoom.zmsg.ptapp.jnibean

class ZoomMessage(val messageID: String?, val messageState: Int, val messageType: Int = 0)
