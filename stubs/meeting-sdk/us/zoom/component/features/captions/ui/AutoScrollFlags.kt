// Stands in for a missing part of the meeting SDK: the caption list's auto-scroll flags.
package us.zoom.component.features.captions.ui

import androidx.compose.runtime.MutableState

internal fun isAutoScrolling(state: MutableState<Boolean>): Boolean = state.value

internal fun setAutoScrolling(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setScrollPending(state: MutableState<Boolean>, value: Boolean) { state.value = value }
