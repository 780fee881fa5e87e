// Stands in for a missing part of the meeting SDK: the All chats tab's view model: the entries of its add-contacts menu.
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import us.zoom.videomeetings.R

class CLAllViewModel : ViewModel() {
    fun getAddContactMenuItems(): List<ContactMenuItem> = listOf(
        ContactMenuItem(AppContextProvider.getString(R.string.zm_mm_lbl_search_directory_79032) ?: "", 0),
        ContactMenuItem(AppContextProvider.getString(R.string.zm_mm_lbl_phone_contacts_79032) ?: "", 1),
    )
}
