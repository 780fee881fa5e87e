// Stands in for a missing part of the meeting SDK: the render unit that shows a received share (0: not bound yet).
package us.zoom.proguard

fun interface ShareUnitInfoHost {
    fun getUnitHandle(): Long
}
