/*
 * A DisposableEffectResult whose dispose does nothing, for effects without cleanup.
 */
package us.zoom.component.businessline.meeting.layout.common.ui

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
