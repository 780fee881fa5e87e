// Stands in for a missing part of the meeting SDK: a part of a unify web view's controller told when the controller is attached to and detached from its host.
package us.zoom.proguard

interface UnifyAttachListener {
    fun onAttach()

    fun onDetach()
}
