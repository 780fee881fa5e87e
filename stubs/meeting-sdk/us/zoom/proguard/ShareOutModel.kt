// Stands in for a missing part of the meeting SDK: the share-out module's model; the engine keeps what is shared.
package us.zoom.proguard

class ShareOutModel
