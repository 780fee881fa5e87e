// Stands in for a missing part of the meeting SDK: the team-chat messenger module of the engine, which is absent here; it hands out its draft helpers.
package us.zoom.zimmsg.module

import us.zoom.proguard.DraftHelper
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.MessageDraftHelper

// Its messenger is null: there is no messenger without the engine.
class IMModule private constructor() : IMessengerInst() {
    private val draftHelper = DraftHelper()

    // The engine's callbacks to the chat screens; with no engine none arrive.
    val imCallbackUI = us.zoom.zmsg.ptapp.callback.IMCallbackUI()
    val searchMgr: us.zoom.zmsg.ptapp.mgr.SearchMgr? = null

    fun getDraftHelper(): DraftHelper = draftHelper
    fun getMessageDraftHelper(): MessageDraftHelper = draftHelper

    // The engine's downloaded-file manager; absent with the engine.
    val fileContentMgr: us.zoom.zmsg.ptapp.mgr.MMFileContentMgr? = null

    private var initialized = false

    // Sets the module up once; later calls do nothing.
    fun initialize() {
        initialized = true
    }

    companion object {
        private val instance = IMModule()

        @JvmStatic fun getInstance(): IMModule = instance

        @JvmStatic fun getMessenger(): IMModule = instance

        // Adding contacts is the engine's directory's to allow; without it none can be added.
        @JvmStatic fun canAddContacts(): Boolean = false
    }

    private val navigator by lazy { us.zoom.proguard.UiNavigator(this) }

    fun uiNavigator(): us.zoom.proguard.UiNavigator = navigator
    // The engine's private sticker manager; absent with the engine.
    val privateStickerMgr: us.zoom.zmsg.ptapp.mgr.MMPrivateStickerMgr? = null
}
