// Stands in for a missing part of the meeting SDK: whether the shared-out content's frames are being captured, as the
// annotation over it hears it.
package us.zoom.proguard

class ShareAnnotationState(val capturing: Boolean)
