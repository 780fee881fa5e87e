// Stands in for a missing part of the meeting SDK: the card message callbacks that do nothing.
package us.zoom.proguard

class EmptyMessageCallbacks : MessageCallbacks
