// Stands in for a missing part of the meeting SDK: a shown part of a screen (a sheet) that can be closed.
package us.zoom.proguard

interface Dismissable {
    fun dismiss()
}
