package com.garrabex.features.ui.player

import android.content.Context
import com.garrabex.core.data.model.SaveProgressRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall

/**
 * Tells the server that a content was opened: a progress record with no watched time, carrying
 * how it was opened ("online" or "offline") as its network type. A failed call is dropped.
 */
object ContentOpenLogger {
    suspend fun logOpen(context: Context, courseContentId: Int, courseId: String, networkType: String) {
        SafeCall.call {
            NetworkModule.api.saveProgress(
                SaveProgressRequest(courseContentId, courseId, 0.0, 0.0, 1.0, 0.0, false, 0, 0, networkType),
            )
        }
    }
}
