package us.zoom.feature.video.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import us.zoom.corekit.capability.renderer.unit.ZmAbsRendererUnit
import us.zoom.corekit.capability.renderer.view.ZmSingleRendererView
import us.zoom.proguard.GlViewArea

/**
 * Abstract view for displaying lipsync avatars.
 *
 * Extends [ZmSingleRendererView] and delegates attaching and detaching the rendering unit
 * to concrete subclasses via [onAttachUnit] and [onDetachUnit]. On [Lifecycle.Event.ON_START]
 * the view starts running; on [Lifecycle.Event.ON_STOP] it stops running.
 *
 * [onRunDrawingUnit] is a no-op.
 */
abstract class ZmLipsyncAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ZmSingleRendererView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ZmLipsyncAvatarView"
    }

    /**
     * Set only when onAttachUnit reports success, so the hooks are never called twice in a row for
     * the same state.
     */
    private var rendererAttached = false

    // ------------------------------------------------------------------
    // Abstract hooks for subclasses
    // ------------------------------------------------------------------

    /**
     * Called when a render unit needs to be attached to this view.
     *
     * @return `true` if the unit was successfully attached.
     */
    protected abstract fun onAttachUnit(unit: ZmAbsRendererUnit): Boolean

    /**
     * Called when a render unit needs to be detached from this view.
     */
    protected abstract fun onDetachUnit(unit: ZmAbsRendererUnit): Boolean

    // ------------------------------------------------------------------
    // Unit attach / detach
    // ------------------------------------------------------------------

    /**
     * Explicitly attach a [unit] to this view's rendering pipeline.
     * No-op if already attached.
     */
    protected fun attachUnit(unit: ZmAbsRendererUnit) {
        if (rendererAttached) {
            return
        }
        // A failed attach leaves the flag false, so the next start calls onAttachUnit again.
        rendererAttached = onAttachUnit(unit)
    }

    /**
     * Explicitly detach a [unit] from this view's rendering pipeline.
     * No-op if not currently attached.
     */
    protected fun detachUnit(unit: ZmAbsRendererUnit, clearRenderer: Boolean) {
        if (!rendererAttached) {
            return
        }
        // The flag is cleared whatever onDetachUnit returns.
        onDetachUnit(unit)
        // Clearing the renderer is optional; stopping can keep the last rendered content.
        if (clearRenderer) {
            unit.clearRenderer()
        }
        rendererAttached = false
    }

    private fun stopRendering() {
        stopRunning()
    }

    private fun startRendering() {
        startRunning()
    }

    // ------------------------------------------------------------------
    // ZmSingleRendererView overrides
    // ------------------------------------------------------------------

    override fun createRendererUnitArea(glViewArea: GlViewArea): GlViewArea? {
        return glViewArea.copy()
    }

    /**
     * Only ON_START and ON_STOP matter; every other lifecycle event leaves rendering as it is.
     */
    override fun onLifecycleOwnerStatusChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> startRendering()
            Lifecycle.Event.ON_STOP -> stopRendering()
            else -> Unit
        }
    }

    override fun onStartRunning() {
        // Without a rendering unit, starting does nothing and the attach flag stays unchanged.
        renderingUnit?.let { unit ->
            attachUnit(unit)
        }
    }

    override fun onStopRunning(clearRender: Boolean) {
        renderingUnit?.let { unit ->
            detachUnit(unit, clearRender)
        }
    }

    override fun onRunDrawingUnit(unit: ZmAbsRendererUnit) {
        // No per-frame drawing is done here.
    }
}
