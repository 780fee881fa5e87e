// Stands in for a missing part of the meeting SDK: a logger that writes one line.
package us.zoom.proguard

fun interface ILogger {
    fun log(message: String)
}
