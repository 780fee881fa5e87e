// Stands in for a missing part of the meeting SDK: the dialog that asks the host for captions; only its tag is named here.
package us.zoom.captions.ui

class ZmOnRequestCaptionsDialog private constructor() {
    companion object {
        const val DIALOG_TAG = "ZmOnRequestCaptionsDialog"
    }
}
