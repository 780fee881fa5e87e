/*
 * Specializes the shared image editor activity for IM by overriding its three provider hooks: chat
 * option, messenger instance and navigation context each come from the getInstance call of
 * IMChatOption, IMModule and IMNavContext respectively.
 */
package us.zoom.zimmsg

import androidx.compose.runtime.internal.StabilityInferred

import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMChatOption
import us.zoom.proguard.IMNavContext
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.imageeditor.ui.ImageEditorActivity

@StabilityInferred(parameters = 0)
class IMImageEditorActivity : ImageEditorActivity() {

    override fun getChatOption(): IChatOption {
        return IMChatOption.getInstance()
    }

    override fun getMessengerInst(): IMessengerInst {
        return IMModule.getInstance()
    }

    override fun getNavContext(): INavContext {
        return IMNavContext.getInstance()
    }
}
