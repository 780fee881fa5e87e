// Stands in for a missing part of the meeting SDK: the messenger engine's file-transfer rules (no engine: no encrypted chat restricts a file, and no chat takes one).
package us.zoom.proguard

import android.content.Context

class FileTransferManager private constructor() {
    fun isE2EFileRestricted(path: String?): Boolean = false

    fun showE2ERestrictionDialog(context: Context, fileName: String?) {
        ZmLog.i("FileTransferManager", "restricted: $fileName")
    }

    fun checkFileSendable(context: Context, extension: String?, size: Long, sessionId: String?): Boolean = false

    companion object {
        private val instance = FileTransferManager()

        @JvmStatic fun getInstance(): FileTransferManager = instance
    }
}
