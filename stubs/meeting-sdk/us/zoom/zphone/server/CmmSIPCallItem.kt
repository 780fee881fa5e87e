// Stands in for a missing part of the meeting SDK: a call of the phone engine (no engine: its fields stay as made).
package us.zoom.zphone.server

class CmmSIPCallItem(private val callType: Int = 0, private val callStatus: Int = 0) {
    fun getCallType(): Int = callType

    fun getCallStatus(): Int = callStatus
}
