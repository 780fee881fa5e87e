// Stands in for a missing part of the meeting SDK: the engine's manager of downloaded chat files (no engine: nothing is downloaded, so queries answer through no callback).
package us.zoom.zmsg.ptapp.mgr

class MMFileContentMgr {
    fun queryDownloadedFilesInfo(): Boolean = false
    fun queryDownloadedFilesTotalSize(): Boolean = false
    fun cleanupDownloadedFiles(): Boolean = false
    fun getFileWithWebFileID(webFileId: String?): us.zoom.zmsg.ptapp.jnibean.ZoomFile? = null
    fun destroyFileObject(file: us.zoom.zmsg.ptapp.jnibean.ZoomFile?) {}
}
