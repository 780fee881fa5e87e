package us.zoom.zmsg.util.photopicker

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.zimmsg.IMPhotoPickerActivity
import us.zoom.zmsg.photopicker.PhotoInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaLoaderTest {

    // The media store: a camera photo and a downloaded gif, answered only for the MIME types the query asks for.
    class MediaStoreProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                listOf(arrayOf<Any>(1, "/sdcard/DCIM/Camera/a.jpg", "camera", 10L, "image/jpeg", 0L, 200L),
                    arrayOf<Any>(2, "/sdcard/Download/b.gif", "download", 20L, "image/gif", 0L, 100L))
                    .filter { it[4] in args.orEmpty() }.forEach { addRow(it) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    // The picker opened with gifs shown lists the loaded directories, newest first after all images, and hands back the tapped photo.
    @Test
    fun pickerListsTheLoadedDirectoriesAndReturnsThePickedPhoto() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val activity = Robolectric.buildActivity(IMPhotoPickerActivity::class.java, Intent().putExtra("SHOW_GIF", true)).setup().get()
        val content = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView).getChildAt(0) as ViewGroup
        val directories = content.getChildAt(0) as ViewGroup
        repeat(100) {
            if (directories.childCount == 0) Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("All Images (2)", "Download (1)", "Camera (1)"),
            (0 until directories.childCount).map { (directories.getChildAt(it) as TextView).text.toString() })

        directories.getChildAt(1).performClick()
        (content.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        val picked = shadowOf(activity).resultIntent.getParcelableArrayListExtra<PhotoInfo>("SELECTED_PHOTOS")!!
        assertEquals(listOf("/sdcard/Download/b.gif"), picked.map { it.path })
    }
}
