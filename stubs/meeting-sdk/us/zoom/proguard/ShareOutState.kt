// Stands in for a missing part of the meeting SDK: the share-out module's state; the engine keeps it.
package us.zoom.proguard

class ShareOutState
