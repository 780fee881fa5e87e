/*
 * Shows a full-width, always-expanded bottom sheet that hosts a hybrid web view, and lets a test
 * choose with two boolean arguments whether the page logic and its web view are kept across sheet
 * instances. onCreate reads the flags and picks one of four strategies, and that strategy builds a
 * title-less UI and a ReuseTestLogic. onCreateView asks the strategy for the view and puts it in
 * the container. Every onResume forwards the resume and then navigates again. The two
 * logic-reusing strategies keep the logic in an activity-scoped view model, so a later sheet in
 * the same activity picks it up, and the view model tears it down when the activity's store is
 * cleared.
 */
package us.zoom.unite.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.JsClient
import us.zoom.proguard.WebViewClientHost
import us.zoom.proguard.ZmBottomSheetDialog
import us.zoom.unite.logic.BaseUniteLogic
import us.zoom.unite.logic.LogicController
import us.zoom.unite.logic.UniteLogicBase
import us.zoom.unite.logic.UniteLogicBuilder
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.UnifyWebviewTestReuseSceneFragmentBinding

class UnifyWebViewTestReuseBottomSheetFragment : ZMPrismBottomSheetDialogFragment() {
  /**
   * Both flags are read from the arguments in onCreate and default to false when absent. They are
   * fixed before the strategy is made, and afterwards they are only shown in the description text.
   */
  private var reuseLogic = false
  private var reuseWebView = false
  private lateinit var binding: UnifyWebviewTestReuseSceneFragmentBinding

  // 策略
  private lateinit var strategy: ReuseStrategy

  /**
   * Skipping the collapsed state makes the sheet move only between expanded and hidden, with no
   * peek height between them.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): ZmBottomSheetDialog {
    return ZmBottomSheetDialog(
      requireContext(),
      R.style.ZMPrismBottomSheetDialog_Modal_EdgeToEdge
    ).apply {
      // 跳过折叠状态，让 sheet 始终处于展开状态
      behavior.skipCollapsed = true
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
      setSheetWidth(ViewGroup.LayoutParams.MATCH_PARENT)
      setDragToDismiss(true)
    }
  }

  // 由 Fragment 创建策略
  private fun createStrategy(): ReuseStrategy {
    // The combined case must come first, or a true/true pair would stop at the single-flag
    // branches. For example, true/true picks ReuseAllStrategy, true/false picks
    // ReuseLogicStrategy, false/true picks ReuseWebViewStrategy, and false/false picks
    // NoReuseStrategy.
    return when {
      reuseLogic && reuseWebView -> ReuseStrategy.ReuseAllStrategy(this)
      reuseLogic -> ReuseStrategy.ReuseLogicStrategy(this)
      reuseWebView -> ReuseStrategy.ReuseWebViewStrategy(this)
      else -> ReuseStrategy.NoReuseStrategy(this)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    reuseLogic = arguments?.getBoolean(
      "reuseLogic"
    ) ?: false
    reuseWebView = arguments?.getBoolean(
      "reuseWebView"
    ) ?: false
    // 初始化策略，Fragment直接作为参数传入
    strategy = createStrategy()
    // setup runs here, before onCreateView, because every createView reads the lateinit logic that
    // setup assigns; reversing the order would throw on an uninitialized property.
    strategy.setup(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = UnifyWebviewTestReuseSceneFragmentBinding.inflate(inflater, container, false)
    // 让策略负责创建视图
    val view = strategy.createView(inflater, binding.webviewContainer, savedInstanceState)
    // The logic's view is added at match-parent size so it fills the container. The binding was
    // inflated with attachToParent false, so its root is returned for the framework to attach.
    binding.webviewContainer.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // This call is forwarded after super. The logic-reusing strategies ignore it, so their logic
    // outlives the fragment.
    strategy.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    strategy.onDestroyView()
  }

  override fun onPause() {
    super.onPause()
    strategy.onPause()
  }

  override fun onResume() {
    super.onResume()
    strategy.onResume()
    // navigate follows onResume on every resume, not just the first one, so the web view layout is
    // built and the page is requested again each time the sheet returns to the foreground.
    strategy.navigate()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.description.text = "reuseLogic: $reuseLogic, reuseWebView: $reuseWebView"
  }

  // ==================== 策略模式 ====================

  private sealed class ReuseStrategy(private val fragment: Fragment) {
    /**
     * Scoped to the activity, so the stored logic outlives this fragment and is seen by every
     * later sheet shown in the same activity. The view model's class is private, so it is made
     * here rather than by reflection.
     */
    private val viewModel: LogicViewModel by fragment.activityViewModels { viewModelFactory { initializer { LogicViewModel() } } }

    // 统一的ViewModel
    val logicHolder: LogicHolder
      get() = viewModel

    // 初始化
    abstract fun setup(savedInstanceState: Bundle?)

    // 视图创建
    abstract fun createView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View

    // 数据导航
    abstract fun navigate()

    /**
     * Each lifecycle hook is called from the matching fragment callback after super, and each
     * strategy decides whether its logic receives it.
     */
    abstract fun onResume()

    abstract fun onPause()

    abstract fun onDestroyView()

    abstract fun onDestroy()

    // 创建 UI Builder
    fun createUiBuilder() = UniteLogicBuilder.UniteFragmentBuilder(fragment)
      .setViewVisible(createTitleConfig())

    // 创建 Title 配置
    fun createTitleConfig() = UniteLogicBuilder.UniteFragmentBuilder.TitleConfig()
      .setTitleShow(false)

    // 不复用策略
    class NoReuseStrategy(private val fragment: Fragment) : ReuseStrategy(fragment) {
      // A new ui is made in every setup, even when the logic itself comes from the view model.
      private lateinit var ui: ReuseTestUI
      private lateinit var logic: ReuseTestLogic

      // Makes a fresh logic with the web view flag false and runs its onCreate. Every later
      // lifecycle call goes straight to this logic, so it ends with the fragment.
      override fun setup(savedInstanceState: Bundle?) {
        ui = ReuseTestUI(fragment, createUiBuilder())
        // 每次都创建新实例
        logic = ReuseTestLogic(fragment, ui, false)
        logic.onCreate(savedInstanceState)
      }

      override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
      ) = logic.onCreateView(inflater, container, null)

      override fun navigate() {
        logic.executeBusinessForNavigate()
      }

      override fun onResume() {
        logic.onResume()
      }

      override fun onPause() {
        logic.onPause()
      }

      override fun onDestroyView() {
        logic.onDestroyView()
      }

      override fun onDestroy() {
        logic.onDestroy()
      }

    }

    // 复用Logic策略
    class ReuseLogicStrategy(private val fragment: Fragment) : ReuseStrategy(fragment) {
      private lateinit var ui: ReuseTestUI
      private lateinit var logic: ReuseTestLogic
      private lateinit var logicController: LogicController<Fragment>

      override fun setup(savedInstanceState: Bundle?) {
        ui = ReuseTestUI(fragment, createUiBuilder())
        val holder = logicHolder
        // Despite its name, this call only reads the stored logic. Null means no earlier sheet in
        // this activity has stored one.
        val existingLogic = holder.navigate()

        if (existingLogic == null) {
          // 第一次创建
          logic = ReuseTestLogic(fragment, ui, false)
          // The logic is stored before onCreate so that later sheets in this activity find it.
          // From then on the view model holds it, and its onCleared destroys it.
          holder.setLogic(logic)
          logicController = LogicController(logic)
          logic.onCreate(savedInstanceState)
        } else {
          // 复用已有的
          logic = existingLogic
          logicController = LogicController(logic)
          // A reused logic skips onCreate, which already ran for the first sheet. Instead it is
          // attached to this fragment's new ui through the controller, along with the saved state.
          logicController.attach(ui, savedInstanceState)
        }
      }

      override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
      ) = logic.onCreateView(inflater, container, null)

      override fun navigate() {
        logic.executeBusinessForNavigate()
      }

      override fun onResume() {
        logic.onResume()
      }

      override fun onPause() {
        logic.onPause()
      }

      /**
       * Both hooks are empty, so the stored logic gets no view or destroy call from the fragment;
       * LogicViewModel.onCleared issues both later.
       */
      override fun onDestroyView() {}

      override fun onDestroy() {}
    }

    // 复用WebView策略
    class ReuseWebViewStrategy(private val fragment: Fragment) : ReuseStrategy(fragment) {
      private lateinit var ui: ReuseTestUI
      private lateinit var logic: ReuseTestLogic

      override fun setup(savedInstanceState: Bundle?) {
        ui = ReuseTestUI(fragment, createUiBuilder())
        // 复用 WebView：重用 WebView，但每次创建新实例
        logic = ReuseTestLogic(fragment, ui, true)
        logic.onCreate(savedInstanceState)
      }

      override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
      ) = logic.onCreateView(inflater, container, null)

      override fun navigate() {
        logic.executeBusinessForNavigate()
      }

      override fun onResume() {
        logic.onResume()
      }

      override fun onPause() {
        logic.onPause()
      }

      override fun onDestroyView() {
        logic.onDestroyView()
      }

      override fun onDestroy() {
        logic.onDestroy()
      }
    }

    // 复用所有策略
    class ReuseAllStrategy(private val fragment: Fragment) : ReuseStrategy(fragment) {
      private lateinit var ui: ReuseTestUI
      private lateinit var logic: ReuseTestLogic
      private lateinit var logicController: LogicController<Fragment>

      override fun setup(savedInstanceState: Bundle?) {
        ui = ReuseTestUI(fragment, createUiBuilder())
        val holder = logicHolder
        val existingLogic = holder.navigate()

        if (existingLogic == null) {
          // 第一次创建
          logic = ReuseTestLogic(fragment, ui, true)
          holder.setLogic(logic)
          logicController = LogicController(logic)
          logic.onCreate(savedInstanceState)
        } else {
          // 复用已有的 logic 和 webView
          logic = existingLogic
          logicController = LogicController(logic)
          // 重新 attach
          logicController.attach(ui, savedInstanceState)
        }
      }

      override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
      ) = logic.onCreateView(inflater, container, null)

      override fun navigate() {
        logic.executeBusinessForNavigate()
      }

      override fun onResume() {
        logic.onResume()
      }

      override fun onPause() {
        logic.onPause()
      }

      /**
       * Like ReuseLogicStrategy, this strategy leaves all teardown to LogicViewModel.onCleared.
       */
      override fun onDestroyView() {
      }

      override fun onDestroy() {
      }
    }
  }

  // ==================== Logic ====================

  private interface LogicHolder {
    /**
     * navigate returns the stored logic, or null if none has been set; it loads nothing.
     */
    fun navigate(): ReuseTestLogic?
    fun setLogic(logic: ReuseTestLogic)
  }

  /**
   * activityViewModels gives one instance per activity, and it holds at most one logic shared by
   * both reusing strategies. Whichever strategy stores first decides the web view flag of the
   * shared logic, since setLogic is only called when nothing is stored yet.
   */
  private class LogicViewModel : ViewModel(), LogicHolder {
    private var logic: ReuseTestLogic? = null

    override fun navigate(): ReuseTestLogic? = logic

    override fun setLogic(logic: ReuseTestLogic) {
      this.logic = logic
    }

    /**
     * This runs when the activity's view model store is cleared. It calls onDestroyView before
     * onDestroy, the same order the fragment-owned strategies follow, and then drops the
     * reference.
     */
    override fun onCleared() {
      super.onCleared()
      this.logic?.onDestroyView()
      this.logic?.onDestroy()
      this.logic = null
    }
  }

  private class ReuseTestLogic(
    fragment: Fragment,
    uniteUI: CNoteUi,
    reuseWebView: Boolean
  ) : BaseUniteLogic<Fragment>(fragment, uniteUI, reuseWebView) {
    /**
     * The web view layout is created first, and then a navigate request built from the fixed URL
     * is sent. This runs on every resume of the sheet.
     */
    override fun executeBusinessForNavigate() {
      createAndInitWebViewLayout()
      uniteViewModel.navigate(
        ZmHybridProtos.NavigateParam.newBuilder()
          .setUrl("https://testapps.example")
          .build()
      )
    }

    override fun getUniteName(): String = "UnifyWebViewReuseTestLogic"

    override fun initWebSettingsPreNavigate(webView: ZmSafeWebView) {
      super.initWebSettingsPreNavigate(webView)
      // Both overloads return true for any URL and any iframe source, so every URL passed to this
      // listener is reported as overridden.
      safeWebViewWrapper.setUrlOverrideListener(object : WebViewClientHost.UrlOverrideListener {
        override fun shouldOverrideUrlLoading(
          webView: WebView,
          url: String,
          iframeSrc: String
        ): Boolean {
          return true
        }

        override fun shouldOverrideUrlLoading(
          webView: WebView,
          url: String
        ): Boolean {
          return true
        }

      })
    }

    /**
     * The JS client is bound to the wrapped web view and to the fragment the logic was built with.
     */
    override fun createJsClient(): JsClient {
      return JsClient.Builder()
        .setWebView(safeWebViewWrapper)
        .setFragment(fragment)
        .build()
    }

    override fun getModuleType(): Int = 62
  }

  // ==================== UI ====================

  private class ReuseTestUI(
    fragment: Fragment,
    builder: UniteLogicBuilder.UniteFragmentBuilder<Fragment>
  ) : UniteLogicBase<Fragment>(fragment, builder)

  companion object {
    private const val TAG = "ReuseTestFragment"

    /**
     * Builds the arguments that onCreate reads. The keys must match the strings used there, and a
     * missing key reads as false.
     */
    fun createArguments(reuseLogic: Boolean, reuseWebView: Boolean): Bundle {
      return bundleOf(
        "reuseLogic" to reuseLogic,
        "reuseWebView" to reuseWebView
      )
    }
  }
}
