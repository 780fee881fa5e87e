/*
 * Loads a group chat's name, description and icon properties, asks the messenger's deep-link
 * manager for an external invite link, and renders that link as a QR bitmap, publishing each
 * result through live events. loadInviteInfo drives the flow: it checks the session, posts the
 * group details, then suspends in requestInviteLink until a listener on the shared
 * DeepLinkV2ManagerUI singleton reports the link or about five seconds pass, and finally builds
 * the bitmap. A failure at any step clears loading and posts a negative error code.
 */
package us.zoom.zimmsg.chats.chatinfo.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import us.zoom.ktx.dp
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.MutableLiveEvent
import us.zoom.proguard.StringUtils
import us.zoom.zmsg.ptapp.callback.DeepLinkV2ManagerUI

class IMInviteLinkViewModel : ViewModel() {

    val inviteLoading = MutableLiveEvent<Boolean>()
    val groupName = MutableLiveEvent<String>()
    val groupDesc = MutableLiveEvent<String>()
    val sessionProperty = MutableLiveEvent<SessionProperty>()
    val inviteLink = MutableLiveEvent<String>()
    val qrCode = MutableLiveEvent<Bitmap>()
    val errorCode = MutableLiveEvent<Int>() // -1 no session id, -2 not a group, -3 no invite link, -4 qr code failed
    val loading = MutableLiveEvent<Boolean>()

    /**
     * The returned Job completes once loadInviteInfo has started its own job in viewModelScope, so
     * cancelling it does not stop the load.
     */
    fun resetLink(
        sessionId: String?,
        zoomMessengerInst: IMessengerInst,
        context: Context
    ) = viewModelScope.launch {
        loadInviteInfo(sessionId, zoomMessengerInst, context)
    }

    fun loadInviteInfo(
        sessionId: String?,
        zoomMessengerInst: IMessengerInst,
        context: Context
    ) = viewModelScope.launch {
        if (sessionId == null) {
            loading.postValue(false)
            errorCode.postValue(-1)
            return@launch
        }
        // Loading is raised only after the session id check, so a null id posts false without ever
        // showing true.
        loading.postValue(true)
        // 获取会话
        val zoomMessenger = zoomMessengerInst.zoomMessenger
        val session = zoomMessenger?.getSessionById(sessionId)
        // A missing messenger or unknown session id gives a null session and is reported the same
        // as a non-group session, with -2.
        if (session?.isGroup != true) {
            loading.postValue(false)
            errorCode.postValue(-2)
            return@launch
        }
        val group = zoomMessenger?.getGroupById(sessionId)
        val groupIconId = group?.channelIconInfo?.channelIconId
        val channelIconType = group?.channelIconInfo?.channelIconType
        inviteLoading.postValue(false)
        groupName.postValue(group?.groupName ?: "")
        groupDesc.postValue(group?.groupDesc ?: "")
        // When the group lookup returns null, both meeting flags fall back to false and the icon
        // id to null.
        sessionProperty.postValue(
            SessionProperty(
                groupIconId,
                isCMC = group?.isPersistentMeetingGroup ?: false,
                isCMCRecurring = group?.isPMCRecurringMeeting ?: false
            )
        )
        // This suspends for up to about five seconds while the invite link is awaited.
        val inviteLinkStr = requestInviteLink(sessionId, zoomMessengerInst)
        if (null == inviteLinkStr) {
            loading.postValue(false)
            errorCode.postValue(-3)
            return@launch
        }
        val barcode = createQrBitmap(inviteLinkStr, context)
        if (null == barcode) {
            loading.postValue(false)
            errorCode.postValue(-4)
            return@launch
        }
        inviteLink.postValue(inviteLinkStr)
        qrCode.postValue(barcode)
        loading.postValue(false)
    }

    private suspend fun requestInviteLink(
        sessionId: String,
        zoomMessengerInst: IMessengerInst
    ): String? {
        val zoomMessenger = zoomMessengerInst.zoomMessenger ?: return null
        val deepLinkManager = zoomMessenger.getDeepLinkManager() ?: return null
        // Plain holders shared with the listener: it stores the link, then sets the flag the
        // polling loop below watches.
        val link = Ref.ObjectRef<String?>()
        val isDone = Ref.BooleanRef()
        val sink = InviteLinkListener(link, isDone)
        DeepLinkV2ManagerUI.getInstance().addListener(sink)
        try {
            // The listener is registered before the request goes out, so an early callback is not
            // lost.
            deepLinkManager.sendExternalInviteLinkRequest(sessionId, 0L)
            // The post-decrement tests 50, 49 … 0, giving at most 51 waits of 100 ms, about 5.1 s,
            // before giving up.
            var timeout = 50
            // wait at most 5s
            while (!isDone.element && 0 <= timeout--) delay(100)
        } finally {
            // On success the listener has already removed itself; it is removed here only on timeout
            // or cancellation, so a late callback no longer reaches it.
            if (!isDone.element) {
                DeepLinkV2ManagerUI.getInstance().removeListener(sink)
            }
        }
        // Null here means a timeout, or a callback that delivered a null link; the callback's
        // result code is not checked.
        return link.element
    }

    private fun createQrBitmap(
        inviteLinkStr: String,
        context: Context
    ): Bitmap? {
        // An empty link yields null, which the caller reports as -4.
        if (StringUtils.isEmptyOrNull(inviteLinkStr)) {
            return null
        }
        // Pixel size from 212 dp, used both as the requested QR size and as the bitmap size, so
        // the matrix maps one-to-one onto pixels.
        val size = context.dp(212f)
        var result: BitMatrix? = null
        val writer = QRCodeWriter()
        try {
            // Level H lets the code be read with about 30 percent of it damaged, at the cost of
            // denser modules.
            result = writer.encode(
                inviteLinkStr,
                BarcodeFormat.QR_CODE,
                size,
                size,
                mutableMapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H)
            )
        } catch (e: WriterException) {
            // result stays null, handled below
        }
        if (result == null) {
            return null
        }
        // RGB_565 is enough because only pure black and white are written.
        val bitmap = Bitmap.createBitmap(
            size,
            size,
            Bitmap.Config.RGB_565
        )
        for (x in 0 until size) {
            for (y in 0 until size) {
                if (result[x, y]) {
                    bitmap.setPixel(x, y, Color.BLACK)
                } else {
                    bitmap.setPixel(x, y, Color.WHITE)
                }
            }
        }
        return bitmap
    }

    private class InviteLinkListener(
        private val link: Ref.ObjectRef<String?>,
        private val isDone: Ref.BooleanRef
    ) : DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {

        /**
         * Ttl and result are ignored; the link is stored before isDone is set, so the polling loop
         * sees it when it exits.
         */
        override fun onInviteLinkCreated(link: String?, ttl: Long, result: Int) {
            DeepLinkV2ManagerUI.getInstance().removeListener(this)
            this.link.element = link
            isDone.element = true
        }
    }

    data class SessionProperty(val channelIconId: String?, val isCMC: Boolean = false, val isCMCRecurring: Boolean = false)
}
