// Stands in for a missing part of the meeting SDK: a chat list helper that takes the results of screens it started.
package us.zoom.proguard

import android.content.Intent

interface ActivityResultHandler {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
