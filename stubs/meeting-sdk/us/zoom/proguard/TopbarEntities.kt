// Stands in for a missing part of the meeting SDK: the title and menu entries of a side-panel top bar.
package us.zoom.proguard

class TopbarTitleEntity(val title: String, val subtitle: String?)

class TopbarMenuEntity
