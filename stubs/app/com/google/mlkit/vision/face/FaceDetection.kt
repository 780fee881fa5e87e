// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served): no detector model; a frame with content counts as one face, a flat (covered or dark) frame as none.
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class Face internal constructor()

class FaceDetectorOptions private constructor() {
    class Builder {
        fun setPerformanceMode(mode: Int): Builder = this
        fun setMinFaceSize(size: Float): Builder = this
        fun build(): FaceDetectorOptions = FaceDetectorOptions()
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
    }
}

interface FaceDetector {
    fun process(image: InputImage): Task<List<Face>>

    /** Frees the detector; the stand-in holds nothing to free. */
    fun close() {}
}

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = object : FaceDetector {
        override fun process(image: InputImage): Task<List<Face>> =
            Tasks.forResult(if (hasContent(image)) listOf(Face()) else emptyList())
    }

    /** Brightness spread over a sample of the frame: a bitmap's pixels, or a camera frame's luma plane. */
    private fun hasContent(image: InputImage): Boolean {
        val levels = ArrayList<Int>()
        val bitmap = image.bitmapInternal
        if (bitmap != null) {
            for (y in 0 until bitmap.height step maxOf(1, bitmap.height / 32))
                for (x in 0 until bitmap.width step maxOf(1, bitmap.width / 32)) {
                    val c = bitmap.getPixel(x, y)
                    levels += ((c shr 16 and 0xff) * 3 + (c shr 8 and 0xff) * 6 + (c and 0xff)) / 10
                }
        } else {
            val luma = image.mediaImage?.planes?.firstOrNull()?.buffer ?: return false
            for (i in 0 until luma.limit() step maxOf(1, luma.limit() / 1024)) levels += luma.get(i).toInt() and 0xff
        }
        return levels.isNotEmpty() && levels.max() - levels.min() > 24
    }
}
