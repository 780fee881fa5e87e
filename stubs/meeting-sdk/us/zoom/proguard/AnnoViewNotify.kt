// Stands in for a missing part of the meeting SDK: the annotation view of an instance, told when its edit mode switches.
package us.zoom.proguard

interface AnnoViewNotify {
    fun onSwitchEditable(editable: Boolean)
}
