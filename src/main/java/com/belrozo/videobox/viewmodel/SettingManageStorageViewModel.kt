/*
 * Measures and clears two kinds of local storage, a cache folder and downloaded chat files, and
 * reports sizes and progress through LiveEvent fields. Cache work runs here on the IO dispatcher.
 * Chat-file work is a request and reply through the messenger: loadChatFiles and clearChatFiles
 * only send a query, and StorageUiListener passes each answer to a private handler that posts the
 * result. The listener is added in init and removed in onCleared, and replies only arrive while it
 * is registered.
 */
package com.belrozo.videobox.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.PTAppProtos
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.proguard.FileCopier
import us.zoom.proguard.MutableLiveEvent
import us.zoom.proguard.StorageCleanupTracker
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener

class SettingManageStorageViewModel : ViewModel() {
    val cacheSize = MutableLiveEvent<Long>()
    val hasCache = MutableLiveEvent<Boolean>()
    val chatFilesSize = MutableLiveEvent<Long>()
    val hasChatFiles = MutableLiveEvent<Boolean>()
    /**
     * A CLEARING_* value is posted when a run starts and the matching DONE_* value when it ends,
     * so observers tell cache runs from chat-file runs by the value.
     */
    val clearingState = MutableLiveEvent<ClearingType>()

    /**
     * This is an inner class so its callbacks reach this view model's handlers; onCleared must
     * pass this same instance to removeListener.
     */
    private val uiListener = StorageUiListener()

    init {
        IMModule.getInstance().messengerUIListenerMgr.addListener(this.uiListener)
    }

    enum class ClearingType {
        CLEARING_CACHE,
        CLEARING_CHAT_FILES,
        DONE_CACHE,
        DONE_CHAT_FILES
    }

    fun loadCache(context: Context?): Job {
        return viewModelScope.launch {
            if (context == null) {
                return@launch
            }
            val path = FileCopier.getCacheFolderPath(context, true, false)
            // A null cache path reports a size of 0, so hasCache becomes false.
            val size: Long = if (path != null) {
                withContext(Dispatchers.IO) { calculateSize(File(path)) }
            } else {
                0
            }
            cacheSize.postValue(size)
            hasCache.postValue(size > 0)
        }
    }

    /*
     * Clear contents of a folder, but maintain folder hierarchy.
     */
    private fun deleteRecursively(folder: File) {
        // Any path ending in .db is skipped, and if it is a folder nothing below it is touched;
        // folders are only walked and never deleted, so only plain files are removed.
        if (!folder.exists() || folder.path.endsWith(".db")) {
            return
        }

        if (folder.isFile) {
            folder.delete()
            return
        }

        folder.listFiles()?.forEach {
            deleteRecursively(it)
        }
    }

    fun clearCache(context: Context?): Job {
        return viewModelScope.launch {
            if (context == null) {
                return@launch
            }

            val path = FileCopier.getCacheFolderPath(context, true, false)
            if (path != null) {
                val cacheFolderRoot = File(path)
                clearingState.postValue(ClearingType.CLEARING_CACHE)
                withContext(Dispatchers.IO) { deleteRecursively(cacheFolderRoot) }
                // DONE_CACHE is posted five seconds after deletion ends, so observers see
                // CLEARING_CACHE for at least that long.
                delay(5000L)
                clearingState.postValue(ClearingType.DONE_CACHE)
            }
            // The tracker is notified even when the cache path is null and nothing was cleared.
            val instance = IMModule.getInstance()
            StorageCleanupTracker.onClearCache(instance)
        }
    }

    fun clearChatFiles(): Job {
        return viewModelScope.launch {
            clearingState.postValue(ClearingType.CLEARING_CHAT_FILES)
            // This only sends a query; deletion happens later in onCleanDownloadedFilesResult,
            // which also posts DONE_CHAT_FILES.
            IMModule.getInstance().fileContentMgr?.queryDownloadedFilesInfo()
            val instance = IMModule.getInstance()
            StorageCleanupTracker.onClearChatFiles(instance)
        }
    }

    private fun onQueryDownloadedFileTotalSize(totalSize: Long): Job {
        return viewModelScope.launch {
            chatFilesSize.postValue(totalSize)
            hasChatFiles.postValue(totalSize > 0)
        }
    }

    private fun onCleanDownloadedFilesResult(list: PTAppProtos.DownloadedLocalFileInfoList): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Each reported path is cleared with the same .db rule as the cache, so a path
                // that is a folder keeps its folder tree.
                list.fileInfoList.forEach {
                    val fileToDelete = File(it.path)
                    deleteRecursively(fileToDelete)
                }
            }
            IMModule.getInstance().fileContentMgr?.cleanupDownloadedFiles()

            clearingState.postValue(ClearingType.DONE_CHAT_FILES)
        }
    }

    private fun calculateSize(folder: File): Long {
        var size = 0L
        // For example, a folder holding a.jpg of 100 bytes, b.db of 50 bytes and sub/c.txt of 20
        // bytes gives 120, because b.db is skipped.
        if (!folder.exists() || folder.path.endsWith(".db")) {
            return 0
        }

        if (folder.isFile) {
            return folder.length()
        }

        folder.listFiles()?.forEach {
            size += calculateSize(it)
        }
        return size
    }

    fun loadChatFiles(): Job {
        return viewModelScope.launch {
            // The total comes back through FT_OnQueryDownloadedFileTotalSize; when fileContentMgr
            // is null, nothing is posted.
            IMModule.getInstance().fileContentMgr?.queryDownloadedFilesTotalSize()
        }
    }

    override fun onCleared() {
        IMModule.getInstance().messengerUIListenerMgr.removeListener(this.uiListener)
        super.onCleared()
    }

    private inner class StorageUiListener : SimpleZoomMessengerUIListener() {
        override fun FT_OnQueryDownloadedFileTotalSize(totalSize: Long) {
            onQueryDownloadedFileTotalSize(totalSize)
        }

        override fun FT_OnCleanDownloadedFilesResult(downloadedLocalFileInfoList: PTAppProtos.DownloadedLocalFileInfoList) {
            onCleanDownloadedFilesResult(downloadedLocalFileInfoList)
        }
    }
}
