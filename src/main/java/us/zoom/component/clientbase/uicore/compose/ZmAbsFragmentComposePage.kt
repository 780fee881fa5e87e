/*
 * Hosts an Android Fragment inside a Compose page. FragmentContent places a FragmentContainerView
 * with a generated id. MainPage's launched effect waits for that view to reach the window, then
 * reuses, reattaches or replaces the fragment found under the subclass's tag, adding a new one
 * when needed. Leaving composition only detaches the fragment so it can be reattached later;
 * onRequestClear removes it and drops both cached references. Subclasses supply the fragment, its
 * arguments and its tag.
 */
package us.zoom.component.clientbase.uicore.compose

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import kotlinx.coroutines.delay
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmLog
import us.zoom.proguard.setAllowStateLoss
import us.zoom.proguard.startSafeTransaction

abstract class ZmAbsFragmentComposePage(
    private val controller: ZmAbsComposePageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    /**
     * Cached so a new AndroidView factory call returns the same container instead of building a
     * second view with the same id.
     */
    private var fragmentContainer: View? = null
    private var fragment: Fragment? = null

    /**
     * Generated once per page instance, so the container lookup and the add transaction always use
     * the same id.
     */
    private val containerId: Int = View.generateViewId()

    @Composable
    override fun MainPage() {
        super.MainPage()
        LaunchedEffect(Unit) {
            val fragmentTag = getFragmentTag()
            val activity = host.attachedActivity ?: return@LaunchedEffect

            // 等待 FragmentContainer 就绪（最多 5 次）
            var retryCount = 0

            // Polls at most MAX_RETRY_COUNT times, RETRY_DELAY_MS apart; with 5 and 100 ms it
            // gives up after the fifth failed check, having waited four delays, about 400 ms.
            while (retryCount < MAX_RETRY_COUNT) {
                val container = activity.findViewById<View>(containerId)
                // Only a container attached to a window counts as ready.
                if (container?.isAttachedToWindow == true) {
                    break
                }
                retryCount++
                if (retryCount >= MAX_RETRY_COUNT) {
                    ZmLog.w(TAG, "FragmentContainer not ready after $MAX_RETRY_COUNT retries, skipping fragment operation")
                    return@LaunchedEffect
                }
                delay(RETRY_DELAY_MS)
            }

            val existing = activity.supportFragmentManager.findFragmentByTag(fragmentTag)
            if (existing != null) {
                // A tagged fragment that is not this page's own instance is removed, and a fresh
                // one is created below.
                if (existing !== fragment) {
                    // 移除不属于当前页面的旧 Fragment，随后重新创建
                    activity.startSafeTransaction {
                        setReorderingAllowed(true)
                        setAllowStateLoss(true)
                        remove(existing)
                    }
                } else {
                    // This page's own fragment, detached by the dispose effect, is reattached to
                    // keep its state rather than being rebuilt.
                    if (existing.isDetached) {
                        activity.startSafeTransaction {
                            setReorderingAllowed(true)
                            setAllowStateLoss(true)
                            attach(existing)
                        }
                    }
                    return@LaunchedEffect
                }
            }
            val curFragment = createFragment()
            if (curFragment != null) {
                // Kept so the identity check above and onRequestClear can find this instance
                // later.
                fragment = curFragment
                getFragmentArguments()?.let { curFragment.arguments = it }
                activity.startSafeTransaction {
                    setReorderingAllowed(true)
                    setAllowStateLoss(true)
                    add(containerId, curFragment, fragmentTag)
                }
            } else {
                ZmLog.e(TAG, "no valid fragment! tag=$fragmentTag")
            }
        }
        // Detaching rather than removing keeps the fragment in the manager under its tag, so the
        // next launch finds and reattaches it.
        DisposableEffect(Unit) {
            onDispose {
                val fragmentTag = getFragmentTag()
                val activity = host.attachedActivity
                if (activity != null) {
                    val existing = activity.supportFragmentManager.findFragmentByTag(fragmentTag)
                    if (existing != null && !existing.isDetached) {
                        activity.startSafeTransaction {
                            setReorderingAllowed(true)
                            detach(existing)
                        }
                    }
                }
            }
        }
    }

    @Composable
    protected fun FragmentContent(
        modifier: Modifier
    ) {
        AndroidView(
            modifier = modifier,
            factory = { ctx ->
                fragmentContainer ?: FragmentContainerView(controller.getContext() ?: ctx).apply {
                    id = containerId
                    fragmentContainer = this
                }
            }
        )
    }

    abstract fun createFragment(): Fragment?

    abstract fun getFragmentArguments(): Bundle?

    abstract fun getFragmentTag(): String

    /**
     * Full teardown: removes the fragment and clears both references, so the next MainPage builds
     * a new container and fragment.
     */
    override fun onRequestClear() {
        super.onRequestClear()
        host.attachedActivity?.let { activity ->
            fragment?.let { _fragment ->
                activity.startSafeTransaction {
                    setReorderingAllowed(true)
                    remove(_fragment)
                }
            }
        }
        fragmentContainer = null
        fragment = null
    }

    companion object {
        private const val TAG = "ZmAbsFragmentComposePage"
        private const val RETRY_DELAY_MS = 100L
        private const val MAX_RETRY_COUNT = 5
    }
}
