/*
 * Reacts to a boolean flag flow by comparing each value with the previous one, which is kept in
 * the shared reference, so header and footer refresh only on a change.
 */
package us.zoom.zphone.zpbx.ui.chatmail

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ChatFlagCollector(
    private val state: Ref.ObjectRef<Any>,
    private val fragment: PhonePBXChatMailFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onFlagUpdate(value)
    }

    suspend fun onFlagUpdate(value: Boolean) {
        // React only when the flag changes after the first emission
        state.element?.also {
            if (it != value) {
                if (value && !fragment.isSearching) {
                    fragment.setLoadingVisible(false)
                }
                fragment.updateHeader()
                fragment.updateFooter()
            }
        }
        // Stored after the check, so the sequence false then true triggers exactly one refresh.
        state.element = value
    }
}
