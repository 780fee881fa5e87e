// Stands in for a missing part of the meeting SDK: a named reload of a chat list with its option.
package us.zoom.proguard

class LoadArg(val name: String, val option: Any) : ILoadArg {
    override fun toString(): String = name
}
