// Stands in for a missing part of the meeting SDK: the team-chat messenger module of the engine, which is absent here; it hands out its draft helpers.
package us.zoom.zimmsg.module

import us.zoom.proguard.DraftHelper
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.MessageDraftHelper

// Its messenger is null: there is no messenger without the engine.
class IMModule private constructor() : IMessengerInst() {
    private val draftHelper = DraftHelper()

    fun getDraftHelper(): DraftHelper = draftHelper
    fun getMessageDraftHelper(): MessageDraftHelper = draftHelper

    companion object {
        private val instance = IMModule()

        @JvmStatic fun getInstance(): IMModule = instance
    }
}
