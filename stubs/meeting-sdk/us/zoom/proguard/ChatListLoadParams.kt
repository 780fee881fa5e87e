// Stands in for a missing part of the meeting SDK: a chat list load with the filter and order it asks for.
package us.zoom.proguard

class ChatListLoadParams(val loadArg: ListLoadArg, val sortType: Int, val sectionName: Int, val orderType: Int) : ILoadArg {
    override fun toString(): String = "$loadArg[sort=$sortType, section=$sectionName, order=$orderType]"
}
