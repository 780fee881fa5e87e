// Stands in for a missing part of the meeting SDK: the progress of a reply sent through the messenger.
package us.zoom.proguard

interface ISendMessageCallback {
    // The messenger's result code of the last attempt; 0 until it reports one.
    val resultCode: Int get() = 0

    fun onFailure()
    fun onSending()
    fun onSuccess()
}
