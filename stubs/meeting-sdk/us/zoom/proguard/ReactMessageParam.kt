// Stands in for a missing part of the meeting SDK: a reaction sent through the messenger.
package us.zoom.proguard

class ReactMessageParam(val sessionId: String, val messageId: String, val emoji: String = "\uD83D\uDC4D", val action: String = "add")
