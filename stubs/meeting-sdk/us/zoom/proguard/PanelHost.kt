// Stands in for a missing part of the meeting SDK: what the compose box's panels read from the screen that holds them.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

interface PanelHost {
    fun getActivity(): FragmentActivity?
    fun getChatInputHost(): ChatInputHost
    fun hasAttachments(): Boolean
    fun hasContent(): Boolean
}
