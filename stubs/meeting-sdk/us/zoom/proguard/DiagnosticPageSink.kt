// Stands in for a missing part of the meeting SDK: the page that the diagnostics upload hands a log file to.
package us.zoom.proguard

interface DiagnosticPageSink {
    fun sendFileToChat(fullPath: String)
}
