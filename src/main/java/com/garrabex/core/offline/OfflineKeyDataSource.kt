/*
 * open decides which path a request takes. A URI that OfflineDownloadManager.isOfflineKey accepts
 * sets pendingKeyUri, and while it is set, read, getUri and close act on the in-memory bytes
 * instead of the file source. Factory gives each new instance the same key array.
 */
package com.garrabex.core.offline

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.TransferListener

/**
 * Data source that serves the offline key URI from key bytes held in memory, delegating every
 * other URI to a file data source.
 */
@OptIn(UnstableApi::class)
class OfflineKeyDataSource(
    private val keyBytes: ByteArray,
) : DataSource {

    class Factory(private val keyBytes: ByteArray) : DataSource.Factory {
        override fun createDataSource(): DataSource = OfflineKeyDataSource(keyBytes)
    }

    private val fileDataSource = FileDataSource()
    /**
     * This is non-null only while a key request is open; it is the switch that read, getUri and
     * close test.
     */
    private var pendingKeyUri: Uri? = null
    /**
     * Index of the next unread key byte; it is reset to 0 on each key open.
     */
    private var keyBytesReadOffset: Int = 0

    override fun addTransferListener(transferListener: TransferListener) {
        fileDataSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        if (OfflineDownloadManager.isOfflineKey(dataSpec.uri.toString())) {
            pendingKeyUri = dataSpec.uri
            keyBytesReadOffset = 0
            // The full key length is reported as readable, whatever position or length the data
            // spec asks for.
            return keyBytes.size.toLong()
        }
        return fileDataSource.open(dataSpec)
    }

    override fun read(
        buffer: ByteArray,
        offset: Int,
        length: Int,
    ): Int {
        if (pendingKeyUri == null) {
            return fileDataSource.read(buffer, offset, length)
        }
        // Once every key byte has been copied, -1 signals end of input.
        if (keyBytesReadOffset >= keyBytes.size) return -1
        val bytesRemaining = keyBytes.size - keyBytesReadOffset
        // For a 16-byte key read with length 10, the first call copies 10 bytes and the second
        // copies the remaining 6.
        val bytesToRead = minOf(length, bytesRemaining)
        System.arraycopy(keyBytes, keyBytesReadOffset, buffer, offset, bytesToRead)
        keyBytesReadOffset += bytesToRead
        return bytesToRead
    }

    override fun getUri(): Uri? = pendingKeyUri ?: fileDataSource.uri

    override fun close() {
        // Closing a key request only clears its state. The file source is left alone because this
        // request never opened it.
        if (pendingKeyUri != null) {
            pendingKeyUri = null
            return
        }
        fileDataSource.close()
    }
}
