/*
 * Builds and caches the panel controllers, input panels, session panels and session modes for the
 * chat compose input, all backed by one MMChatInputFragment. Three inner adapters expose the
 * fragment's live state through the PanelHost, SessionInfo and MenuStatus interfaces, and those
 * same three objects are handed to every panel and builder created here. View panels are built on
 * first request through getViewPanel and kept in a map, while the menu controller, the emoji
 * handler and the InputViews bundle are lazy and read the fragment's views the first time they are
 * used. resolveSessionMode picks an InputMode from fragment state and keeps the current
 * SessionMode when its mode already matches. The private Builder subclasses route clicks and
 * selections back to the fragment.
 */
package us.zoom.zmsg.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.HashMap
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.AppPanelController
import us.zoom.proguard.ChatDisabledSessionMode
import us.zoom.proguard.ChatInputHost
import us.zoom.proguard.CommonSessionMode
import us.zoom.proguard.ComposeAppPanel
import us.zoom.proguard.ComposeParams
import us.zoom.proguard.ComposeParamsPanel
import us.zoom.proguard.ComposeSessionHelper
import us.zoom.proguard.ComposeTracker
import us.zoom.proguard.DefaultSessionMode
import us.zoom.proguard.DispatcherPanel
import us.zoom.proguard.EditTextPanel
import us.zoom.proguard.EmojiHandler
import us.zoom.proguard.EmojiInputHandler
import us.zoom.proguard.EmojiItem
import us.zoom.proguard.EmojiPanelController
import us.zoom.proguard.EmojiPanelHost
import us.zoom.proguard.EmptyEmojiHandler
import us.zoom.proguard.EmptyPanelController
import us.zoom.proguard.ExceptionReporter
import us.zoom.zmsg.fragment.GiphyPanel
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.proguard.InputActivePanel
import us.zoom.proguard.InputEventListener
import us.zoom.proguard.InputPanel
import us.zoom.proguard.InputSessionPanel
import us.zoom.proguard.InputViews
import us.zoom.proguard.InputViewsPanel
import us.zoom.proguard.ListSessionPanel
import us.zoom.proguard.MentionPanelController
import us.zoom.proguard.MenuController
import us.zoom.proguard.MenuStatus
import us.zoom.proguard.MoreOptionsHelper
import us.zoom.proguard.MoreOptionsPanelController
import us.zoom.proguard.PanelController
import us.zoom.proguard.PanelDispatcher
import us.zoom.proguard.PanelHost
import us.zoom.proguard.RobotSessionMode
import us.zoom.proguard.SessionActionPanel
import us.zoom.proguard.SessionInfo
import us.zoom.proguard.SessionInputPanel
import us.zoom.proguard.SessionMode
import us.zoom.proguard.SessionPanel
import us.zoom.proguard.ShareFeatureFlags
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TextInputPanelController
import us.zoom.proguard.TextMenuPanel
import us.zoom.proguard.TextMenusGroupPanel
import us.zoom.proguard.TextMenusLayoutPanel
import us.zoom.proguard.TextMenusSelectionPanel
import us.zoom.proguard.TextMenusStatusPanel
import us.zoom.proguard.ViewPanelProvider
import us.zoom.proguard.VoicePanelController
import us.zoom.proguard.ZoomRoomSessionMode
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.widget.view.ZMKeyboardDetector
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.composebox.InputMode
import us.zoom.zmsg.fragment.composebox.ViewPanel
import us.zoom.zmsg.fragment.textmenu.TextMenuType
import us.zoom.zmsg.fragment.textmenu.TextMenusGroupView
import us.zoom.zmsg.fragment.textmenu.TextMenusView
import us.zoom.zmsg.model.ZmBuddyMetaInfo
import us.zoom.zmsg.view.CommandEditText
import us.zoom.zmsg.view.GiphyPreviewView
import us.zoom.zmsg.view.mm.VoiceTalkView
import us.zoom.zmsg.view.mm.sticker.stickerV2.GiphyFragment
import us.zoom.zmsg.view.mm.sticker.stickerV2.StickerInputViewFragment

/**
 * Keeps a reference to the fragment for its whole life. The inner adapters read the fragment's
 * fields on every call, so their answers follow its current state. The lazy inputState,
 * menuController and emojiPanel instead capture the fragment's views once, at first read.
 */
@StabilityInferred(parameters = 0)
class ViewPanelFactory(
    private val fragment: MMChatInputFragment,
    ) : ViewPanelProvider {

    /**
     * Underlying caches for the active panel objects created by [ViewPanelFactory]
     **/
    private val viewPanels: HashMap<ViewPanel, PanelController> = hashMapOf()
    /**
     * One helper instance is shared by the Giphy panel, which receives its callback, and by
     * SessionInputPanel, so both work against the same session helper state.
     */
    private val sessionHelper = ComposeSessionHelper()

    /**
     * Gives panels access to the fragment's activity, its ChatInputHost role and its attachment
     * and content checks, without handing them the whole fragment type.
     */
    private inner class PanelHostAdapter : PanelHost {
        override fun getActivity(): FragmentActivity? = fragment.activity

        override fun getChatInputHost(): ChatInputHost = fragment

        override fun hasAttachments(): Boolean {
            // Adds selected files and selected images before comparing. For example, 0 files and 2
            // images gives 2 > 0, so the result is true, and only both counts at zero gives false.
            val hasItems = fragment.selectedFiles.size + fragment.getSelectedImageCount() > 0
            return hasItems
        }

        override fun hasContent(): Boolean = fragment.hasContent()
    }

    /**
     * Forwards session identity and type queries to the fragment at call time. sessionId and
     * threadId may be null, and callers must handle that.
     */
    private inner class SessionInfoProvider : SessionInfo {
        override fun isMultiInstance(): Boolean {
            return fragment.isMultiInstance
        }

        override fun isGroupSession(): Boolean {
            return fragment.isGroup
        }

        override fun getBuddyMetaInfo(): ZmBuddyMetaInfo? {
            return fragment.buddyMetaInfo
        }

        override fun isAnnouncementSession(): Boolean {
            return fragment.isAnnouncement
        }

        override val sessionId: String?
            get() = fragment.sessionId
        override val threadId: String?
            get() = fragment.threadId
        override val isRobot: Boolean
            get() = fragment.isRobot()
        /**
         * A null buddyMetaInfo counts as not a room contact.
         */
        override val isZoomRoom: Boolean get() {
            val meta = fragment.buddyMetaInfo
            return meta?.isZoomRoomContact() ?: false
        }
    }

    /**
     * Built eagerly during construction. The lazy menuController and many panels read it, and it
     * answers every MenuStatus query from current fragment state.
     */
    private val panelState = PanelStateProvider()

    private inner class PanelStateProvider() : MenuStatus {

        private val isZoomRoomContact: Boolean get() {
            val meta = fragment.buddyMetaInfo
            return meta?.isZoomRoomContact() ?: false
        }
        override fun canSendFile(): Boolean {
            return fragment.isFileEnabled()
        }

        override fun isRichTextEnabled(): Boolean {
            return fragment.messengerInst.isRichTextEnable()
        }

        override fun canSendVoice(): Boolean {
            // The restriction flag wins over the fragment's own voice setting, so a restricted
            // build reports false even when voice is enabled.
            if (ShareFeatureFlags.isRestricted()) {
                return false
            }
            return fragment.isVoiceEnabled()
        }

        override fun canSendGiphy(): Boolean {
            // Giphy needs two things: it must not be disabled on the fragment, and the buddy must
            // not be a room contact. Either one alone turns it off.
            return !fragment.isGiphyDisabled() && !isZoomRoomContact
        }

        override fun isNotInThread(): Boolean {
            // Only a null threadId counts as being outside a thread. Any non-null id, including an
            // empty one, counts as in a thread.
            return fragment.threadId == null
        }

        override fun isMentionPopupShown(): Boolean {
            return fragment.mentionPopupShown
        }

        override fun hasMentionKeyword(): Boolean {
            // Both a null keyword and an empty keyword mean there is no keyword.
            return !StringUtils.isEmptyOrNull(fragment.mentionKeyword)
        }

        override fun canSendImage(): Boolean {
            return fragment.isImageEnabled()
        }

        override fun canUseCamera(): Boolean {
            return fragment.isCameraEnabled()
        }

        override fun canShowApps(): Boolean {
            return fragment.isAppsEnabled()
        }

        override fun isWithinLengthLimit(): Boolean {
            // Content is required first. A null edit text counts as length 0. For example, with
            // content present, a length of 10 and a limit of 4096, the result is true. With no
            // content it is false whatever the length.
            return fragment.hasContent() && ((fragment.commandEditText?.length() ?: 0) <= fragment.getInputLengthLimit())
        }

        override fun canSendScreenshot(): Boolean {
            return fragment.isScreenshotEnabled()
        }

        override fun isDefaultMode(): Boolean {
            return fragment.defaultMode
        }

        override fun canShowShortcuts(): Boolean {
            return fragment.shouldShowShortcuts()
        }

        override fun canSendCode(): Boolean {
            return fragment.isCodeEnabled()
        }

        override fun isChatEnabled(): Boolean {
            return fragment.isChatEnabled()
        }
    }

    /**
     * Creates the panels built into the MM Compose Input
     */
    override fun createInputPanels(): List<InputPanel> {
        // Returns a new list on each call, in a fixed order. Reading menuController, inputState
        // and emojiPanel here forces those lazy values to be built. menuController may be null
        // when a required view is missing.
        return listOf(
            createGiphyPanel(),
            EditTextPanel(fragment.commandEditText),
            TextMenuPanel(menuController),
            DispatcherPanel(fragment.mPanelDispatcher, this),
            TextMenusGroupPanel(fragment.textMenusGroupView),
            TextMenusLayoutPanel(fragment.textMenusGroupView),
            InputActivePanel(fragment.mPanelDispatcher, fragment.inputActiveManager),
            TextMenusSelectionPanel(fragment.textMenusGroupView),
            TextMenusStatusPanel(panelState, fragment.textMenusGroupView),
            InputViewsPanel(inputState, fragment.mPanelDispatcher),
            SessionActionPanel(fragment.commandEditText, sessionActionListener),
            SessionInputPanel(fragment.mPanelDispatcher, this, fragment.commandEditText, fragment.emojiButton, fragment.inputActiveManager, sessionHelper),
            ComposeAppPanel(
                fragment.parentFragmentManager,
                fragment.messengerInst,
                panelHost,
                panelState,
                sessionInfo,
                emojiPanel,
                fragment,
                fragment.commandEditText,
                object : ComposeParamsPanel.ParamsProvider {
                    // Recomputes the params on every request, so the panel always sees the current
                    // session id, chat type, arguments and file data.
                    override fun getComposeParams(): ComposeParams = composeParams()
                }
            ),
        )
    }

    /**
     * Creates the session panels of the MM Compose Input
     */
    override fun createSessionPanels(): List<SessionPanel> {
        // Builds the input-area session panel and the list session panel. Both share sessionInfo
        // with the other panels.
        return listOf(
            InputSessionPanel(
                panelHost,
                sessionInfo,
                inputState,
                menuController,
                panelState,
                fragment.inputActiveManager,
                object : InputEventListener {
                    override fun onInputAction() {
                        // Looks up the fragment's listener on each event. If no listener is set,
                        // the action is dropped.
                        fragment.inputEventListener?.onInputAction()
                    }
                }
            ),
            ListSessionPanel(
                sessionInfo,
                fragment.recyclerView,
                fragment.inputLayout
            )
        )
    }

    override fun getViewPanel(viewPanel: ViewPanel): PanelController {
        // Returns the cached controller for this panel type, or builds one and caches it. Repeated
        // calls therefore return the same instance.
        return viewPanels[viewPanel] ?: createPanel(viewPanel)
    }

    override fun release() {
        // Releases every cached view panel. Reading the lazy menuController on the next line
        // builds it if nothing has read it before.
        viewPanels.values.forEach {
            it.release()
        }
        menuController?.release()
    }

    /**
     * Checks run in priority order, and the first match wins. For example, a robot session whose
     * chat is disabled still resolves to Robot. A non-default session with text typed within the
     * limit makes hasNoSelectedControl false and resolves to Common. With nothing typed or
     * selected it resolves to Default.
     */
    override fun resolveSessionMode(sessionMode: SessionMode?): SessionMode? {
        val target = when {
            fragment.isRobot() -> InputMode.Robot
            // A null buddyMetaInfo makes this comparison false, so the check falls through to the
            // chat-enabled test.
            fragment.buddyMetaInfo?.isZoomRoomContact == true -> InputMode.ZoomRoom
            !panelState.isChatEnabled() -> InputMode.ChatDisable
            !panelState.isDefaultMode() && !hasNoSelectedControl -> InputMode.Common
            else -> InputMode.Default
        }
        // Keeps the existing instance and any state it holds when the mode is unchanged. A null
        // sessionMode always gets a new mode, because the target is never null.
        return if (target == sessionMode?.mode) {
            sessionMode
        } else {
            createSessionMode(target)
        }
    }

    /**
     * Shared by SessionActionPanel and ZoomRoomSessionMode, so both trigger the same keyboard and
     * more-menu behaviour.
     */
    private val sessionActionListener: SessionActionListener = object : SessionActionListener {
        override fun onSessionAction(action: SessionAction) {
            when (action) {
                // The keyboard is requested only when a detector exists and reports that the
                // keyboard is closed. With a null detector nothing happens.
                SessionAction.ShowSoftKeyboard -> fragment.keyboardDetector?.takeIf { !it.isKeyboardOpen() }?.let {
                    fragment.showSoftKeyboard()
                }
                SessionAction.ShowMoreMenus -> fragment.showMoreMenus()
            }
        }
    }

    /**
     * The callback that session panels and modes use to ask the factory for one of the
     * SessionAction behaviours.
     */
    interface SessionActionListener {
        fun onSessionAction(action: SessionAction)
    }

    /**
     * The two actions handled by sessionActionListener.
     */
    enum class SessionAction {
        ShowMoreMenus,
        ShowSoftKeyboard
    }

    /**
     * Creates a new session mode for the given composer mode param
     *
     * @param newMode The desired mode that the returned session will represent and use
     */
    private fun createSessionMode(newMode: InputMode): SessionMode {
        // Returns a new mode object on each call. The ZoomRoom mode gets the edit text and the
        // action listener, not the menu controller or panelState.
        return when(newMode) {
            InputMode.Robot -> RobotSessionMode(inputState, menuController, panelState, panelHost)
            InputMode.ZoomRoom -> ZoomRoomSessionMode(inputState, fragment.commandEditText, sessionActionListener)
            InputMode.ChatDisable -> ChatDisabledSessionMode(inputState, menuController, panelHost)
            InputMode.Default -> DefaultSessionMode(inputState, menuController, panelState, panelHost)
            InputMode.Common -> CommonSessionMode(inputState, menuController)
        }
    }

    /**
     * Collects the fragment's button and input views at first read and keeps those references for
     * the factory's lifetime. Any view that is null at that moment is passed in as null.
     */
    private val inputState: InputViews by lazy {
        InputViews()
            .setMoreButton(fragment.moreButton)
            .setSendButton(fragment.sendButton)
            .setAudioButton(fragment.audioButton)
            .setCameraButton(fragment.cameraButton)
            .setImageButton(fragment.imageButton)
            .setGiphyButton(fragment.giphyButton)
            .setFileButton(fragment.fileButton)
            .setEmojiButton(fragment.emojiButton)
            .setScreenshotButton(fragment.screenshotButton)
            .setInputLayout(fragment.inputLayout)
            .setShortcutButton(fragment.shortcutButton)
            .setEditText(fragment.commandEditText)
    }

    /**
     * Property initializers run in declaration order, so panelHost and sessionInfo are set only
     * after the initializers above them. They are read safely only by the lazy values and methods
     * that run after construction.
     */
    private val panelHost: PanelHost = PanelHostAdapter()
    private val sessionInfo: SessionInfo = SessionInfoProvider()

    /**
     * Constructs the appropriate view panel for the given ViewPanel enum param
     *
     * @param viewPanel The panel to be created, created with the given values
     */
    private fun createPanel(viewPanel: ViewPanel): PanelController {
        // Picks a builder for each ViewPanel value. The when is exhaustive over the enum, so
        // adding a value requires a branch here.
        return when (viewPanel) {
            ViewPanel.Emoji -> createEmojiPanel()
            ViewPanel.Voice -> createVoiceTalkPanel()

            // Built directly, with null as its second argument, rather than through a Builder
            // subclass.
            ViewPanel.TextInput -> TextInputPanelController(inputState, null, panelHost)

            ViewPanel.App -> createAppPanel()
            ViewPanel.MoreOptions -> createMoreOptionsPanel()
            ViewPanel.Mention -> MentionPanelController(fragment.commandEditText)
        }.apply {
            // Whatever the branch returns is cached, including an EmptyPanelController fallback.
            // Later requests get that same object and do not retry.
            viewPanels[viewPanel] = this
        }
    }

    /**
     * Evaluates to null if any required view is missing at first read. Because the value is lazy,
     * that null stays for the factory's lifetime.
     */
    private val menuController: MenuController? by lazy {
        createMenuControllerFor(panelState)
    }

    /**
     * Falls back to EmptyEmojiHandler when the context or the edit text is unavailable at first
     * read. Once chosen, the handler is kept.
     */
    private val emojiPanel: EmojiHandler by lazy {
        createEmojiPanelHandler() ?: EmptyEmojiHandler()
    }

    /**
     * Creates and returns a controller for the text menus of the message input
     */
    private fun createMenuControllerFor(menuStatus: MenuStatus): MenuController? {
        // Each elvis-return stops before the builder is constructed, so a missing menus view, more
        // button, emoji button or edit text yields null. Otherwise build() produces the
        // controller.
        return ComposeMenuPanel(
            menuStatus,
            fragment.textMenusGroupView ?: return null,
            fragment.moreButton ?: return null,
            fragment.emojiButton ?: return null,
            fragment.commandEditText ?: return null,
            factory = this,
            panelHost = panelHost,
            panelDispatcher = fragment.mPanelDispatcher,
            sessionInfo = sessionInfo,
            detector = fragment.keyboardDetector,
        ).build()
    }

    /**
     * Routes each menu click to the matching fragment handler. It keeps the factory so it can
     * reach both the fragment and composeParams.
     */
    private class ComposeMenuPanel(
        menuStatus: MenuStatus,
        menusView: TextMenusGroupView,
        moreButton: View,
        emojiButton: View,
        editText: CommandEditText,
        private val factory: ViewPanelFactory,
        panelHost: PanelHost,
        panelDispatcher: PanelDispatcher,
        sessionInfo: SessionInfo,
        detector: ZMKeyboardDetector?,
    ) : MenuController.Builder(panelHost, panelDispatcher, menuStatus, sessionInfo, menusView, moreButton, emojiButton, editText, detector) {

        override fun onCameraClick() {
            factory.fragment.onClickCamera()
        }

        override fun onImageClick() {
            factory.fragment.onClickImage()
        }

        override fun onFileClick() {
            factory.fragment.onClickFile()
        }

        override fun onGiphyClick() {
            factory.fragment.onClickGiphy()
            // Tracking runs after the fragment handles the click. The second argument is true only
            // when the session is not in a thread.
            ComposeTracker.trackGiphyClick(factory.fragment.messengerInst, factory.fragment.threadId == null, true)
        }

        override fun onMoreClick() {
            // When the more button is null, the click is ignored, because onClickMore needs the
            // view.
            factory.fragment.moreButton?.let {
                factory.fragment.onClickMore(it)
            }
        }

        override fun onScreenshotClick() {
            factory.fragment.onClickScreenshot()
        }

        override fun onVoiceClick() {
            factory.fragment.onClickVoice()
        }

        override fun onEmojiClick() {
            factory.fragment.onClickEmoji()
        }

        override fun onCodeClick() {
            factory.fragment.onClickCode()
        }

        override fun onShortcutClick() {
            factory.fragment.onClickShortcut()
        }

        override fun onAppsClick() {
            factory.fragment.onClickApps()
        }

        /**
         * Delegates to the factory so the menu and the app panel build params the same way.
         */
        override fun getComposeParams(): ComposeParams {
            return factory.composeParams()
        }
    }

    /**
     * Only a ZMActivity can turn gesture finishing on or off. A null activity is ignored. Any
     * other activity type is reported as a ClassCastException, which is built but not thrown.
     */
    private fun disableFinishByGesture(disable: Boolean) {
        // run is inline, so each return inside it leaves disableFinishByGesture itself.
        run {
            val activity = fragment.activity ?: return
            if (activity is ZMActivity) {
                activity.disableFinishActivityByGesture(disable)
                return
            }
            ExceptionReporter.report(
                ClassCastException("MMChatInputFragment-> disableFinishActivityByGesture: $activity")
            )
        }
    }

    /**
     * Builds the compose parameters of the current session
     */
    private fun composeParams(): ComposeParams {
        // safeString turns a possibly null session id into a non-null String, as SessionParams
        // requires.
        val sessionId = StringUtils.safeString(sessionInfo.sessionId)
        val type = fragment.getChatType()
        // The middle slot is always null here, and the chat type comes from the fragment.
        val ids = ComposeParams.SessionParams(sessionId, null, type)
        // When the fragment has no arguments, Bundle.EMPTY is used so ComposeParams always gets a
        // bundle.
        val args = fragment.arguments ?: Bundle.EMPTY
        val fileData = fragment.getComposeFileData()
        return ComposeParams(ids, args, fileData)
    }

    /**
     * Adapts the fragment to GiphyPanel. Selections, fragment lookup and show/hide notifications
     * all go back to the fragment.
     */
    private fun createGiphyPanel(): GiphyPanel {
        return object : GiphyPanel(
            panelHost,
            sessionHelper.getCallback(),
            sessionInfo
        ){
            override fun onGiphySelected(item: GiphyPreviewView.GiphyPreviewItem) {
                fragment.onGiphySelected(item)
            }
            override fun getGiphyFragment(): GiphyFragment {
                // Every time the fragment is fetched, its panel container and send listener are
                // set again, so it always points at the fragment's current ones.
                return fragment.getGiphyFragment().apply {
                    setPanelContainer(fragment.panelContainer)
                    setOnSendClickListener(fragment.sendListener)
                }
            }
            override fun onShow() {
                // The base show logic runs first, and the listener is told only afterwards.
                super.onShow()
                fragment.inputEventListener?.onGiphyPanelShown()
            }
            override fun onHide() {
                // Mirrors onShow: the base hide logic runs before the listener is told.
                super.onHide()
                fragment.inputEventListener?.onGiphyPanelHidden()
            }
        }
    }

    /**
     * Wires the fragment's moreOptionsHelper and the shared panelState into a builder and returns
     * the built controller.
     */
    private fun createMoreOptionsPanel(): PanelController {
        return MoreOptionsPanel(
            factory = this,
            panelHost = panelHost,
            helper = fragment.moreOptionsHelper,
            status = panelState
        ).build()
    }

    /**
     * Supplies the fragment's keyboard detector and input listener, and reacts when the more
     * options are shown.
     */
    private class MoreOptionsPanel(private val factory: ViewPanelFactory, panelHost: PanelHost, helper: MoreOptionsHelper, status: MenuStatus) : MoreOptionsPanelController.Builder(panelHost, helper, status) {

        override fun getKeyboardDetector(): ZMKeyboardDetector? {
            return factory.fragment.keyboardDetector
        }

        override fun getInputEventListener(): InputEventListener? {
            return factory.fragment.inputEventListener
        }

        /**
         * Order matters. The menus are shown and flagged first, then gesture finishing is
         * disabled, and the accessibility announcement comes last.
         */
        override fun onMoreOptionsShown() {
            factory.fragment.showMoreMenus()
            factory.fragment.setMoreOptionsShown(true)
            factory.disableFinishByGesture(true)
            // Without the more button, the announcement is skipped but the steps above have
            // already run.
            val moreButton: View = factory.fragment.moreButton ?: return
            val context = moreButton.context
            // The announcement happens only while spoken feedback is on. It is spoken through the
            // more button's view.
            if (AccessibilityUtils.isSpokenFeedbackEnabled(context)) {
                val text: CharSequence? = factory.fragment.getString(
                    R.string.zm_description_mm_more_btn_is_showed_115414
                )
                AccessibilityUtils.announceForAccessibility(moreButton, text)
            }
        }

    }

    /**
     * Without a panel container or an edit text, an EmptyPanelController is returned. createPanel
     * then caches it.
     */
    private fun createEmojiPanel(): PanelController {
        return StickerViewPanel(
            fragment.panelContainer ?: return EmptyPanelController(),
            fragment.commandEditText ?: return EmptyPanelController(),
            factory = this,
            panelHost,
            fragment.mPanelDispatcher,
            fragment,
            panelState,
            sessionInfo
        ).build()
    }

    /**
     * Connects the sticker and emoji panel to the fragment. The fragment serves as both the
     * sticker host and the emoji host.
     */
    private class StickerViewPanel(
        layout: FrameLayout,
        editText: CommandEditText,
        private val factory: ViewPanelFactory,
        panelHost: PanelHost,
        panelDispatcher: PanelDispatcher,
        fragment: MMChatInputFragment,
        menuStatus: MenuStatus,
        sessionInfo: SessionInfo,
    ) : EmojiPanelController.Builder(panelHost, panelDispatcher, fragment, layout, editText, menuStatus, sessionInfo) {

        /**
         * Ignores the passed context and returns the factory's single lazy emojiPanel, so every
         * caller shares one handler.
         */
        override fun getEmojiHandler(context: Context): EmojiHandler {
            return factory.emojiPanel
        }
        override fun onEmojiCommitted(data: EmojiItem) {
            factory.fragment.onEmojiSelected(data)
        }

        override fun onGiphySelected(giphyPreviewItem: GiphyPreviewView.GiphyPreviewItem) {
            factory.fragment.onGiphySelected(giphyPreviewItem)
        }

        override fun getStickerInputViewFragment(): StickerInputViewFragment {
            // Each fetch installs a new EmojiInputHandler. It runs the base onEmojiSelected before
            // notifying the fragment. If the context or the edit text is null, the handler is left
            // unchanged.
            return factory.fragment.getStickerInputViewFragment().apply {
                val context = factory.fragment.context
                val editText = factory.fragment.commandEditText
                if (context != null && editText != null) {
                    setEmojiHandler(object : EmojiInputHandler(
                        context,
                        factory.fragment.navContext,
                        factory.fragment.messengerInst,
                        editText) {
                        override fun onEmojiSelected(data: EmojiItem) {
                            super.onEmojiSelected(data)
                            factory.fragment.onEmojiSelected(data)
                        }
                    })
                }
            }
        }

        /**
         * Returns the fragment, the same object that getEmojiHost returns.
         */
        override fun getStickerHost(): EmojiPanelHost {
            return factory.fragment
        }

        override fun onEmojiSelected(data: EmojiItem) {
            factory.fragment.onEmojiSelected(data)
        }

        override fun getKeyboardDetector(): ZMKeyboardDetector? {
            return factory.fragment.keyboardDetector
        }

        override fun getEmojiHost(): EmojiPanelHost {
            return factory.fragment
        }
    }

    /**
     * Returns null when the fragment has no context or edit text. emojiPanel then falls back to
     * EmptyEmojiHandler.
     */
    private fun createEmojiPanelHandler(): EmojiHandler? {
        return MessageInputPanelCallback(
            context = fragment.context ?: return null,
            editText = fragment.commandEditText ?: return null,
            factory = this,
            navContext = fragment.navContext,
            messengerInst = fragment.messengerInst
        )
    }

    /**
     * Both overrides forward directly to the fragment without calling the base implementation,
     * unlike the handler installed in getStickerInputViewFragment.
     */
    private class MessageInputPanelCallback(
        context: Context,
        navContext: INavContext,
        messengerInst: IMessengerInst,
        editText: CommandEditText,
        private val factory: ViewPanelFactory
    ) : EmojiInputHandler(context, navContext, messengerInst, editText) {
        override fun onEmojiSelected(data: EmojiItem) {
            factory.fragment.onEmojiSelected(data)
        }

        override fun onGiphySelected(data: GiphyPreviewView.GiphyPreviewItem) {
            factory.fragment.onGiphySelected(data)
        }
    }

    /**
     * The app panel view is looked up by id on the fragment's current view. If the view does not
     * exist yet or the id is absent, null is passed on.
     */
    private fun createAppPanel(): PanelController {
        return AppPanelController(
            sessionInfo,
            fragment,
            fragment.mSelectionHelper,
            fragment.mAppIntegrationHelper,
            fragment.mPanelDispatcher,
            fragment.view?.findViewById<ViewGroup>(R.id.appPanel),
            fragment.commandEditText
        )
    }

    /**
     * A missing voice view, input layout or menus view gives an EmptyPanelController, which
     * createPanel caches.
     */
    private fun createVoiceTalkPanel(): PanelController {
        return VoiceTalkPanel(
            fragment.voiceTalkView ?: return EmptyPanelController(),
            fragment.inputLayout ?: return EmptyPanelController(),
            fragment.textMenusGroupView ?: return EmptyPanelController(),
            factory = this,
            panelHost = panelHost
        ).build()
    }

    /**
     * Supplies the fragment, its keyboard detector, its input listener and its voice flag to the
     * voice panel builder.
     */
    private class VoiceTalkPanel(
        talkView: VoiceTalkView,
        inputLayout: View,
        menusView: TextMenusGroupView,
        private val factory: ViewPanelFactory,
        panelHost: PanelHost
        ) : VoicePanelController.Builder(panelHost, talkView, inputLayout, menusView) {

        override fun getFragment(): Fragment {
            return factory.fragment
        }

        override fun getKeyboardDetector(): ZMKeyboardDetector? {
            return factory.fragment.keyboardDetector
        }

        override fun getInputEventListener(): InputEventListener? {
            return factory.fragment.inputEventListener
        }

        /**
         * Asks the fragment directly instead of going through panelState.canSendVoice.
         */
        override fun isVoiceEnabled(): Boolean {
            return factory.fragment.isVoiceEnabled()
        }
    }

    /**
     * Returns true if none of the input controls or text menu items is selected
     */
    private val hasNoSelectedControl: Boolean get()  {
        // Each early return marks one reason the input counts as busy. The first one is a selected
        // more or emoji button.
        if ((fragment.moreButton?.isSelected == true) ||
            (fragment.emojiButton?.isSelected == true) ) {
            return false
        }
        // An active input session also counts as a selection.
        if (fragment.inputActiveManager.isActive()) {
            return false
        }
        // Typed content within the length limit counts as busy too, which is how
        // resolveSessionMode picks Common for a non-default session that has text in it.
        if (panelState.isWithinLengthLimit()) {
            return false
        }
        // A pending mention keyword or an open mention popup also keeps the input in its busy
        // state.
        if (panelState.hasMentionKeyword() || panelState.isMentionPopupShown()) {
            return false
        }
        // Check the items of the text menus view
        val textMenus = fragment.textMenusGroupView?.getMenu(TextMenuType.TextMenus)?.view as? TextMenusView
        // If the text menus view is absent or is not a TextMenusView, this check is skipped.
        // Otherwise any selected child returns false.
        textMenus?.let {
            for (i in 0 until it.childCount) {
                if (it.getChildAt(i)?.isSelected == true) {
                    return false
                }
            }
        }
        // Reached only when every check above found nothing selected, active, typed or pending.
        return true
    }
}
