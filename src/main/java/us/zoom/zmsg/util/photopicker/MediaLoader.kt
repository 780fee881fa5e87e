/*
 * Queries the device media store for JPEG/PNG images, optionally videos and GIFs, and groups the
 * rows into directories keyed by bucket id. start runs the query on the IO dispatcher and delivers
 * the list or an error message to ResultCallback on Main. queryDirectories builds a selection
 * string whose placeholders must line up, in order, with the array from buildMimeTypes. The bucket
 * directories are sorted in descending order by sort key, and a directory holding every kept item
 * is then placed at index 0.
 */
package us.zoom.zmsg.util.photopicker

import android.provider.MediaStore
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.FileCopier
import us.zoom.proguard.MediaItem
import us.zoom.proguard.PhotoDirectory
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * Loads photo and video directories from the media store.
 */
object MediaLoader {

    private const val TAG = "MediaLoader"
    /**
     * Limits rows to image or video media types; the MIME filter built in queryDirectories narrows
     * this further.
     */
    private const val SELECTION_CLAUSE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
    private val EXTERNAL_CONTENT_URI = MediaStore.Files.getContentUri("external")
    /**
     * Each column here is looked up with getColumnIndexOrThrow, so dropping one makes processing
     * throw, and start reports that through onError.
     */
    private val PROJECTION = arrayOf<String>(MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE,MediaStore.MediaColumns.DURATION,
        MediaStore.MediaColumns.SIZE
    )
    val DEFAULT_LIMIT = 8

    /**
     * Both methods are invoked on the Main dispatcher by start.
     */
    public interface ResultCallback {
        fun onLoaded(directories: List<PhotoDirectory>)
        fun onError(error: String)
    }

    @JvmStatic
    fun start(resultCallback: ResultCallback, showGif: Boolean, isShowVideo: Boolean) {
        // The query runs on IO; both callbacks are posted to Main. A null result is reported
        // through onError.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = getDirectories(showGif,isShowVideo)
                withContext(Dispatchers.Main) {
                    if (result != null) resultCallback.onLoaded(result) else resultCallback.onError("media query returned no cursor")
                }
            } catch (e: Throwable) {
                ZmLog.error(TAG,e.toString())
                withContext(Dispatchers.Main) {
                    resultCallback.onError(e.toString())
                }
            }
        }
    }

    /**
     * query directories.
     */
    private fun queryDirectories(showGif: Boolean,showVideo: Boolean): List<PhotoDirectory>? {
        // Without an application instance, the result is an empty list, which start reports
        // through onLoaded rather than onError.
        if (ZmBaseApplication.getInstance() == null) {
            return ArrayList()
        }
        // Example with showVideo=true and showGif=false: three "mime_type=?" terms plus one
        // "mime_type like ?" term, matching the four arguments from buildMimeTypes.
        val showTypeStr = "(" + SELECTION_CLAUSE + ") AND (" + MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=? " +
                (if(showVideo) "or " + MediaStore.MediaColumns.MIME_TYPE + " like ? " else "") +
                (if(showGif) "or " + MediaStore.MediaColumns.MIME_TYPE + "=?" else "")+")"
        val cancellationSignal: CancellationSignal = CancellationSignal()
        ZmLog.debug(TAG,"photo query start")

        // The DATE_ADDED DESC order means items are added newest first, both to their bucket
        // directory and to the all-images directory.
        val cursor = ContentResolverCompat.query(
            ZmBaseApplication.getInstance()!!.getContentResolver(),
            EXTERNAL_CONTENT_URI,
            PROJECTION,
            showTypeStr,
            buildMimeTypes(showGif,showVideo),
            MediaStore.MediaColumns.DATE_ADDED + " DESC",
            cancellationSignal
        );
        // A null cursor becomes a null result, which start turns into onError.
        if (cursor == null) return null
        ZmLog.debug(TAG,"photo query end")

        val directories = ArrayList<PhotoDirectory>()
        val directoriesMap = HashMap<String, PhotoDirectory>()
        val context = ZmBaseApplication.getInstance()
        val allImagesTitle = context?.getString(R.string.zm_picker_all_image) ?: "All Images"
        val allImagesDirectory = PhotoDirectory(allImagesTitle)

        ZmLog.debug(TAG,"photo process start")
        try {
            val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID)
            val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)

            val dateIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val mimeTypeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val durationIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)

            while (cursor.moveToNext()) {
                val imageId = cursor.getInt(idIndex)
                val bucketId = cursor.getString(bucketIdIndex)
                val path = cursor.getString(pathIndex)
                val size = cursor.getLong(sizeIndex)
                val dateTime = cursor.getLong(dateIndex)
                val mimeType=cursor.getString(mimeTypeIndex)
                val duration = cursor.getLong(durationIndex)
                // Rows with size below 1 or an empty path go into no directory at all.
                if (size < 1 || path.isNullOrEmpty()) continue

                val photo = MediaItem(imageId, bucketId, path, size, dateTime, mimeType, duration)
                // bucketId may be null; HashMap accepts a null key, so such rows share one
                // directory.
                var directory = directoriesMap[bucketId]
                if (directory == null) {
                    directory = PhotoDirectory()
                    directory.setBucketId(photo.bucketId)
                    // The cover comes from the first row seen in the bucket, which is the most
                    // recently added item given the sort order.
                    directory.setCoverUri(FileCopier.toUriString(FileCopier.encodePath(path)))
                    directoriesMap[photo.bucketId] = directory
                    directories.add(directory)
                }
                directory.addItem(photo)
                allImagesDirectory.addItem(photo)
            }
        } finally {
            // The cursor is closed even when a column lookup throws; the exception still
            // propagates up to start.
            closeQuietly(cursor)
        }

        // Sorting runs before the all-images directory is inserted, so that directory stays first
        // regardless of its sort key.
        directories.sortWith(Comparator { lhs, rhs ->
            compareDirectoriesDesc(lhs, rhs)
        })
        directories.add(0, allImagesDirectory)
        ZmLog.debug(TAG,"photo process end")
        return directories
    }

    private fun getDirectories(showGif: Boolean,isShowVideo: Boolean): List<PhotoDirectory>? {
        return queryDirectories(showGif,isShowVideo)
    }

    /**
     * The order must match the placeholders: three fixed image types, then video, then GIF.
     * "video/%" is a LIKE pattern that matches any video subtype.
     */
    private fun buildMimeTypes(showGif: Boolean,isShowVideo: Boolean): Array<String> {
        val mimeTypeList = ArrayList<String>()
        mimeTypeList.add("image/jpeg")
        mimeTypeList.add("image/png")
        mimeTypeList.add("image/jpg")
        if(isShowVideo){
            mimeTypeList.add("video/%")
        }
        if(showGif){
            mimeTypeList.add("image/gif")
        }
        return mimeTypeList.toTypedArray()
    }

    private fun compareDirectoriesDesc(o1: PhotoDirectory, o2: PhotoDirectory): Int {
        // Comparing o2 to o1 gives descending order, e.g. sort keys 5 and 9 sort as 9 then 5.
        return o2.getSortKey().compareTo(o1.getSortKey())
    }

    /**
     * Close failures are logged and swallowed, so they never replace the result or an earlier
     * exception.
     */
    private fun closeQuietly(closeable: Closeable?) {
        if(closeable == null){
            return;
        }
        try {
            closeable.close()
        } catch (e: Exception) {
            ZmLog.error(TAG,e.toString())

        }
    }
}
