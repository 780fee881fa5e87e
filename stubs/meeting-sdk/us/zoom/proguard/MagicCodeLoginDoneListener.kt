// Stands in for a missing part of the meeting SDK: told when the account service has sent a one-time passcode.
package us.zoom.proguard

interface MagicCodeLoginDoneListener {
    fun onSendMagicCodeForLoginDone(datas: ByteArray?)
}
