// Stands in for a missing part of the meeting SDK: the xBinder IPC library's content provider, through which processes reach each other's services.
package us.zoom.xbinder

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

abstract class XBinderProvider : ContentProvider() {
    var config: XBinderConfig? = null
        private set

    abstract fun createConfig(context: android.content.Context): XBinderConfig

    // The service classes this process offers; null offers none.
    open fun getServiceClasses(): List<Class<*>>? = null

    override fun onCreate(): Boolean {
        config = createConfig(context ?: return false)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
