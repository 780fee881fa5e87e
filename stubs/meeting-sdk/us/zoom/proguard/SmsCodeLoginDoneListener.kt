// Stands in for a missing part of the meeting SDK: told when the account service has sent a code by SMS.
package us.zoom.proguard

interface SmsCodeLoginDoneListener {
    fun onSendSMSCodeForLoginDone(result: Int)
}
