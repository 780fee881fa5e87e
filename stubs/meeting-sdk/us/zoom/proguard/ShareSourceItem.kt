// Stands in for a missing part of the meeting SDK: a share source as the viewer lists it: pinned, alternate or plain, with its name.
package us.zoom.proguard

sealed class ShareSourceItem(val name: String) {
    class ActiveSourceItem(name: String) : ShareSourceItem(name)
    class LockedSourceItem(name: String) : ShareSourceItem(name)
    class PlainSourceItem(name: String) : ShareSourceItem(name)
}
