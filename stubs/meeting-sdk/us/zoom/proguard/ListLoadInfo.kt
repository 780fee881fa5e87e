// Stands in for a missing part of the meeting SDK: what a page learns about a finished chat list load.
package us.zoom.proguard

class ListLoadInfo {
    var finished = false
}
