package us.zoom.zimmsg.teamchat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.uicommon.fragment.ZMDialogFragment
import kotlin.math.hypot
import kotlin.math.max

/**
 * Base DialogFragment with circular reveal open/close animation.
 *
 * When reveal arguments are present, the content is revealed on show and
 * hidden with the reverse reveal on [dismiss]; otherwise it is shown and
 * dismissed directly.
 *
 * Usage:
 * ```
 * fun show(activity: AppCompatActivity, triggerView: View) {
 *     putRevealArgsFromView(this, triggerView)
 *     show(activity.supportFragmentManager, TAG)
 * }
 * ```
 *
 * Subclasses implement [createContentView] instead of [onCreateView].
 */
@StabilityInferred(parameters = 0)
abstract class CircularRevealDialogFragment : ZMDialogFragment() {

    companion object {
        const val TRIGGER_VIEW_X = "trigger_view_x"
        const val TRIGGER_VIEW_Y = "trigger_view_y"
        const val CENTER_X = "circular_reveal_center_x"
        const val CENTER_Y = "circular_reveal_center_y"
        const val START_RADIUS = "circular_reveal_start_radius"
        const val REVEAL_DURATION_MS = 200L

        /**
         * Stores a trigger view's screen position, reveal center and start radius into fragment args.
         * Call this before [show]. The reveal center and start radius are computed from
         * the view's screen location and size.
         *
         * ```
         * fun show(activity: AppCompatActivity, triggerView: View) {
         *     putRevealArgsFromView(this, triggerView)
         *     show(activity.supportFragmentManager, TAG)
         * }
         * ```
         */
        fun putRevealArgsFromView(fragment: DialogFragment, triggerView: View) {
            // Example: a trigger at screen (100, 200) sized 80x40 gives a center of (140, 220) and
            // a start radius of 40f, so the circle starts at the trigger's size.
            val loc = IntArray(2)
            triggerView.getLocationOnScreen(loc)
            val cx = loc[0] + triggerView.width / 2
            val cy = loc[1] + triggerView.height / 2
            val radius = max(triggerView.width, triggerView.height) / 2f
            // Existing arguments are kept, and the reveal keys are added to them.
            val args = fragment.arguments ?: Bundle()
            args.putInt("trigger_view_x", loc[0])
            args.putInt("trigger_view_y", loc[1])
            args.putInt(CENTER_X, cx)
            args.putInt(CENTER_Y, cy)
            args.putFloat(START_RADIUS, radius)
            fragment.arguments = args
        }

        /**
         * With the default startRadius of 0f, the reveal grows from a single point.
         */
        fun putRevealArgs(fragment: DialogFragment, cx: Int, cy: Int, startRadius: Float = 0f) {
            val args = fragment.arguments ?: Bundle()
            args.putInt(CENTER_X, cx)
            args.putInt(CENTER_Y, cy)
            args.putFloat(START_RADIUS, startRadius)
            fragment.arguments = args
        }
    }

    private var contentView: View? = null
    private var isRevealing = false
    private var pendingDismiss = false

    /**
     * Subclasses inflate and return their content layout here.
     * Replaces [onCreateView].
     */
    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    /** Called when the show reveal animation begins. */
    protected open fun onShowStarted() {}

    /** Called when the show reveal animation completes — content is fully visible. */
    protected open fun onShown() {}

    /** Called when the hide reveal animation begins — content starts disappearing. */
    protected open fun onHideStarted() {}

    /** Called when the hide reveal animation completes — content is fully invisible. */
    protected open fun onHidden() {}

    /**
     * This is the distance from the center to the farthest corner, so the circle covers the whole
     * view. Example: cx=100, cy=50 in a 400x300 view gives hypot(300, 250) ≈ 390.5. A center
     * outside the view still works because of the maxOf calls.
     */
    private fun computeRevealRadius(cx: Int, cy: Int, w: Int, h: Int): Float {
        val maxX = maxOf(cx, w - cx).toFloat()
        val maxY = maxOf(cy, h - cy).toFloat()
        return hypot(maxX, maxY)
    }

    /**
     * Shows the dialog and uses the circular reveal animation.
     */
    fun showFromView(manager: FragmentManager, triggerView: View, tag: String? = null) {
        putRevealArgsFromView(this, triggerView)
        show(manager, tag)
    }

    fun showAtPosition(manager: FragmentManager, cx: Int, cy: Int, startRadius: Float = 0f, tag: String? = null) {
        putRevealArgs(this, cx, cy, startRadius)
        show(manager, tag)
    }


    /**
     * A dismiss during a running animation is deferred. The show animation replays it when it
     * ends. During the hide animation only the flag is set, because that animation dismisses on
     * its own.
     */
    override fun dismiss() {
        if (isRevealing) {
            pendingDismiss = true
            return
        }
        if (hasRevealArgs()) {
            hideWithReveal()
        } else {
            super.dismiss()
        }
    }

    /** Dismiss without any animation. */
    fun dismissImmediately() {
        // Skips both the hide animation and the pending-dismiss check.
        super.dismiss()
    }

    /** Screen bounds of the content view, or null when there is no view. */
    fun getScreenBounds(): Rect? {
        val root = view ?: return null
        val width = root.width
        val height = root.height
        val loc = IntArray(2)
        root.getLocationOnScreen(loc)
        val left = loc[0]
        val top = loc[1]
        return Rect(left, top, width + left, height + top)
    }

    /**
     * CENTER_X alone marks reveal mode, and both putRevealArgs helpers write it. The arguments
     * persist, so reveal mode still applies after the fragment is recreated.
     */
    private fun hasRevealArgs(): Boolean =
        arguments?.containsKey(CENTER_X) == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A frameless translucent style lets the content, and so the reveal, span the screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // requestFeature must run before the dialog's content is set, which is why it is
            // called here.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A full-screen window keeps the content's screen offsets small and lets the end
            // radius cover the screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createContentView(inflater, container, savedInstanceState)
        contentView = view
        // If createContentView returns null, this throws a NullPointerException.
        return view!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hasRevealArgs()) {
            // Start invisible; reveal animation will make it visible
            view.visibility = View.INVISIBLE
            // Posting defers the reveal so that width, height and screen position are read after
            // layout. INVISIBLE, unlike GONE, still takes part in layout.
            view.post { showWithReveal(view) }
        } else {
            // No reveal — show immediately
            view.visibility = View.VISIBLE
            onShown()
        }
    }

    private fun showWithReveal(view: View) {
        val args = arguments ?: return
        val centerX = args.getInt(CENTER_X)
        val centerY = args.getInt(CENTER_Y)
        val startRadius = args.getFloat(START_RADIUS)

        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        // Centers are stored in screen coordinates but the reveal needs view-local ones. Example:
        // a center of (140, 220) with the view at (0, 24) becomes (140, 196).
        val cx = centerX - loc[0]
        val cy = centerY - loc[1]

        val endRadius = computeRevealRadius(cx, cy, view.width, view.height)

        val reveal = ViewAnimationUtils.createCircularReveal(
            view, cx, cy, startRadius, endRadius
        )
        reveal.duration = REVEAL_DURATION_MS
        reveal.interpolator = AccelerateDecelerateInterpolator()
        reveal.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                isRevealing = true
                onShowStarted()
            }
            override fun onAnimationEnd(animation: Animator) {
                isRevealing = false
                onShown()
                // Replays a dismiss that was requested while the content was being revealed.
                if (pendingDismiss) {
                    pendingDismiss = false
                    hideWithReveal()
                }
            }
        })
        view.visibility = View.VISIBLE
        reveal.start()
    }

    private fun hideWithReveal() {
        // Without a view or arguments there is nothing to animate, so the dialog is dismissed
        // directly.
        val view = contentView ?: run { super.dismiss(); return }
        val args = arguments ?: run { super.dismiss(); return }

        val centerX = args.getInt(CENTER_X)
        val centerY = args.getInt(CENTER_Y)
        val startRadius = args.getFloat(START_RADIUS)

        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        val cx = centerX - loc[0]
        val cy = centerY - loc[1]

        val endRadius = computeRevealRadius(cx, cy, view.width, view.height)

        // The radii are swapped, so the circle shrinks from full cover back to the start radius.
        val reveal = ViewAnimationUtils.createCircularReveal(
            view, cx, cy, endRadius, startRadius
        )
        reveal.duration = REVEAL_DURATION_MS
        reveal.interpolator = AccelerateDecelerateInterpolator()
        reveal.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                isRevealing = true
                onHideStarted()
            }
            override fun onAnimationEnd(animation: Animator) {
                isRevealing = false
                // Keeps the content hidden once the clip ends, so it does not flash back at full
                // size before the dialog goes away.
                view.visibility = View.INVISIBLE
                onHidden()
                // Calls the base dismiss, because the overridden one would start another hide
                // animation.
                super@CircularRevealDialogFragment.dismiss()
            }
        })
        reveal.start()
    }
}
