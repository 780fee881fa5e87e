package us.zoom.prism.topbar

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import us.zoom.prism.layout.ZMPrismConstraintLayout
import us.zoom.proguard.KeyboardDetectorBuilder

/**
 * The base class for designing a Prism top bar.
 *
 * Extend this abstract class to create a custom implementation of Prism's top bar. When the top
 * bar is attached to a window inside an [AppBarLayout], it applies its [scrollFlags] and listens
 * to offset changes of that [AppBarLayout].
 *
 * @see [AppBarLayout.LayoutParams] for details on scroll flags
 */
abstract class ZMPrismBaseTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ZMPrismConstraintLayout(context, attrs, defStyleAttr, defStyleRes),
    AppBarLayout.OnOffsetChangedListener {

    companion object {
        const val MODE_FIRST: Int = 0

        const val MODE_SECOND: Int = 1

        const val MODE_THIRD: Int = 2
    }

    /**
     * Null until attached inside an AppBarLayout, and null again after this view detaches from the
     * window.
     */
    protected var appBarLayout: AppBarLayout? = null

    /**
     * The scroll flags used by this top bar
     *
     * @see [AppBarLayout.LayoutParams.scrollFlags] for all available flags
     */
    protected abstract val scrollFlags: Int

    /**
     * Notifies the [AppBarLayout] parent about scroll flag changes
     *
     * @see [scrollFlags]
     */
    protected fun refreshScrollFlags() {
        when (val layoutParams = layoutParams) {
            is AppBarLayout.LayoutParams -> {
                layoutParams.scrollFlags = scrollFlags
                // Setting the params again requests a layout, so the parent applies the new flags.
                // Parents other than an AppBarLayout are left untouched.
                setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * Attaches this top bar to the provided [AppBarLayout]
     *
     * Subclasses can override this method for alternate behavior.
     */
    protected open fun attachToAppBar(appBar: AppBarLayout) {
        appBarLayout = appBar

        // Added on every window attach and removed on detach, so listeners do not pile up across
        // reattaches.
        appBar.addOnOffsetChangedListener(this)

        // if the app bar does not use prism's behavior yet, set it on it
        if (appBar.layoutParams is CoordinatorLayout.LayoutParams) {
            (appBar.layoutParams as CoordinatorLayout.LayoutParams).let { coordinatorLayout ->
                if (coordinatorLayout.behavior !is ZMPrismAppBarLayoutBehavior) {
                    // Any other behavior already on the app bar, including a custom one, is
                    // replaced.
                    coordinatorLayout.behavior = ZMPrismAppBarLayoutBehavior(appBar.context)
                    appBar.setLayoutParams(coordinatorLayout)
                }
            }
        }
    }

    /**
     * When the window fits at the top, attaches a [KeyboardDetectorBuilder] with its default
     * configuration to this view for the top edge.
     */
    override fun onWindowFitChanged(fitsTop: Boolean, fitsBottom: Boolean) {
        if (fitsTop) {
            // Nothing is detached when fitsTop later becomes false.
            KeyboardDetectorBuilder().withDefaults().attachTo(view = this, top = true)
        }
    }

    private fun detachFromAppBar() {
        // Does nothing when no app bar was attached.
        appBarLayout?.removeOnOffsetChangedListener(this)
        appBarLayout = null
    }

    private fun attachToParentAppBar() {
        val parentLayout = parent
        val layoutParams = getLayoutParams()
        if (parentLayout is AppBarLayout && layoutParams is AppBarLayout.LayoutParams) {
            // The flags are written in place here, without calling setLayoutParams as
            // refreshScrollFlags does.
            layoutParams.scrollFlags = scrollFlags
            attachToAppBar(parentLayout)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToParentAppBar()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachFromAppBar()
    }

    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int)
}
