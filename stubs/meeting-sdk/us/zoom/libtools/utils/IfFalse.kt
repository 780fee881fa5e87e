// Stands in for a missing part of the meeting SDK: runs a block when a result is false and hands the result on.
package us.zoom.libtools.utils

inline fun Boolean.ifFalse(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}
