/*
 * Handles the whiteboard side of an annotation container by reacting to notifications meant for
 * its own annotation instance and forwarding clicks. initSelfLiveData subscribes to two flows from
 * the shared container notifier while the owner is at least STARTED. A page-count change triggers
 * a repaint through the draw listener. A page-manager request opens the multi-page fragment at the
 * current page index. A click posts an event carrying the instance config to the whiteboard click
 * notifier.
 */
package us.zoom.feature.annotate.containerview.wb

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import us.zoom.feature.annotate.containerview.AnnoContainer
import us.zoom.feature.annotate.containerview.wb.pagemanager.AnnoMultiPageFragment
import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoPageHelper
import us.zoom.proguard.ViewInstInfo
import us.zoom.proguard.ZmLog

public class AnnoWBContainer @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : AnnoContainer(context, attrs), View.OnClickListener {
  
  /**
   * Edit mode is allowed exactly when the caller reports being in edit mode.
   */
  protected override fun isEditModeAllowed(inEditMode: Boolean): Boolean {
    return inEditMode
  }

  private fun showPageFragment(isSave: Boolean, viewInstInfo: ViewInstInfo) {
    // Let Glide release its cache before the page manager opens
    ZmBaseApplication.getAppContext()?.let {
      Glide.get(it).clearMemory()
    }
    // Nothing is shown when the view's context is not a FragmentActivity.
    val activity = context as? FragmentActivity ?: return
    AnnoMultiPageFragment.show(activity.supportFragmentManager, viewInstInfo, AnnoPageHelper.getPageIndex(viewInstInfo.getViewId()), isSave)
  }
  
  protected override fun initSelfLiveData(owner: LifecycleOwner) {
    super.initSelfLiveData(owner)
    val annoContainerViewNotify = AnnoContainerHolder.getAnnoContainerViewNotify() ?: return
    owner.lifecycleScope.launch {
      // Both collectors are cancelled when the owner drops below STARTED and relaunched when it
      // starts again.
      owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
          annoContainerViewNotify.wbPageNumChangedFlow.collect {
            // Ignore events that belong to another annotation instance
            if (!isSameAnnoInst(it.annoInstConfig)) {
              return@collect
            }
            ZmLog.e(TAG, "updateWBPageNum changedEvent=%s", it.data)
            this@AnnoWBContainer.mAnnoDrawViewListener?.onRepaintAnno()
          }
        }
        launch {
          annoContainerViewNotify.showPageManagerFlow.collect {
            if (!isSameAnnoInst(it.annoInstConfig)) {
              return@collect
            }
            // No fragment opens when viewInstInfo is null; the event's data becomes the isSave
            // flag.
            viewInstInfo?.let { vii ->
              showPageFragment(it.data, vii)
            }
          }
        }
      }
    }
  }
  
  public override fun onClick(v: View?) {
    // The click is dropped without a compatible annotation instance.
    val inst = getCompatAnnoInst() ?: return
    val annoInstConfig: AnnoInstConfig = inst.getAnnoInst().annoInstConfig
    // Nothing is posted if the manager has no coroutine scope or click notifier.
    AnnoManager.getCoroutineScope()?.launch {
      AnnoManager.getWbClickNotifier()?.post(AnnoEvent(annoInstConfig, Unit))
    }
  }

  public companion object {
    private const val TAG = "AnnoWBContainer"
  }
}
