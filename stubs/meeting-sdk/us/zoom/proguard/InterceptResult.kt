// Stands in for a missing part of the meeting SDK: what a page logic answers to a script request.
package us.zoom.proguard

class InterceptResult {
    // handled: the logic answered the request; result: the answer handed back to the page.
    class SinkJsResult(val isHandled: Boolean, val result: String?)
}
