// Stands in for a missing part of the meeting SDK: the SIP registration's outcome read from the engine's message.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.PhoneProtos

class SipRegisterResult(proto: PhoneProtos.CmmSIPCallRegResultProto?) {
    private val result = proto ?: PhoneProtos.CmmSIPCallRegResultProto()

    fun getRegStatus(): Int = result.regStatus

    fun getRespCode(): Int = result.respCode

    fun getRespMessage(): String = result.respMessage

    fun getRespDetail(): String = result.respDetail
}
