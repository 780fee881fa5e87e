// Stands in for a missing part of the meeting SDK: a logger: one line, or a line at a level under a tag; each level does nothing unless overridden.
package us.zoom.proguard

interface ILogger {
    fun log(message: String) {
        info("", message)
    }

    fun warn(tag: String, message: CharSequence?) {}

    fun error(tag: String, throwable: Throwable?, message: CharSequence?) {}

    fun info(tag: String, message: CharSequence?) {}

    fun debug(tag: String, message: CharSequence?) {}
}
