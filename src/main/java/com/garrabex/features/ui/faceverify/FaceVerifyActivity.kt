/*
 * Verifies the student's face before a proctored exam. onCreate loads the photo enrolled for the
 * current user, then the camera starts, after permission if needed. Each analysed frame updates
 * hasFace, which enables capture only when exactly one face is seen. verify compares the preview
 * frame with the enrolled photo through likeness, a correlation of small grey thumbnails. On a
 * match it uploads the frame as a snapshot and returns the score and URL. The checking flag keeps
 * the button off while a comparison runs.
 */
package com.garrabex.features.ui.faceverify

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.binding.FaceVerifyBinding
import com.garrabex.core.AppBootstrap
import com.garrabex.core.data.model.ProctoringSnapshotRequest
import com.garrabex.core.proctoring.EnrolledPhotoCache
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.ResourceIds
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checks, before a proctored attempt, that the face in front of the camera is the one enrolled on
 * this device ([EnrolledPhotoCache]). On a match the frame is sent as a proctoring snapshot for the
 * caller's {@code extra_client_session_id}, and RESULT_OK carries {@code extra_match_score} and
 * {@code extra_snapshot_url} (null when the snapshot could not be sent).
 */
class FaceVerifyActivity : AppCompatActivity() {

    companion object {
        /** The least likeness (0..1) of the live face to the enrolled photo that counts as a match. */
        private const val MATCH_THRESHOLD = 0.6f
    }

    private lateinit var binding: FaceVerifyBinding

    /**
     * One background thread receives camera frames; it is shut down in onDestroy.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Created on first use by the analyzer; fast mode, and faces smaller than 0.3 of the image are
     * not reported.
     */
    private val detector by lazy {
        FaceDetection.getClient(
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setMinFaceSize(0.3f)
                .build(),
        )
    }

    private var enrolledPhoto: Bitmap? = null
    /**
     * hasFace is written by each analysed frame; checking is true while a captured frame is
     * compared and uploaded.
     */
    private var hasFace = false
    private var checking = false

    /**
     * Without camera permission verification cannot run, so the screen closes and the caller's
     * result is not RESULT_OK.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                startCamera()
            } else {
                Toast.makeText(this, ResourceIds.string.face_verify_setup_error, Toast.LENGTH_LONG).show()
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FaceVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.captureButton.setOnClickListener { verify() }
        binding.cancelButton.setOnClickListener { finish() }

        // A blank user id or a photo that does not decode leaves enrolledPhoto null.
        val userId = AppBootstrap.session.userId.orEmpty()
        enrolledPhoto = userId.takeIf { it.isNotBlank() }
            ?.let { EnrolledPhotoCache.loadPhotoForUser(this, it) }
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Without an enrolled photo the camera never starts and verify returns at once, so only
        // cancel leaves the screen.
        if (enrolledPhoto == null) {
            binding.statusText.text = getString(ResourceIds.string.face_enroll_required_message)
            return
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The provider is used on the main thread once it is ready.
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
                .also { it.setSurfaceProvider(binding.cameraPreview.surfaceProvider) }
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            // Frames arrive on the single background thread, and only the newest is kept while one
            // is still being analysed.
            analysis.setAnalyzer(executor) { analyze(it) }
            // A bind failure is only logged; the screen stays open with no preview.
            runCatching {
                provider.unbindAll()
                // Unbinding first clears any earlier use cases before the front camera is bound.
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview, analysis)
            }.onFailure { Log.e("FaceVerify", "camera bind failed", it) }
        }, ContextCompat.getMainExecutor(this))
    }

    /** Every frame is closed once detection ends, or the analyzer gets no further frames. */
    private fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            imageProxy.close()
            return
        }
        // The frame is closed when detection completes, whether it succeeded or failed.
        detector.process(InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees))
            .addOnSuccessListener { faces -> onFacesDetected(faces.size) }
            .addOnCompleteListener { imageProxy.close() }
    }

    private fun onFacesDetected(count: Int) {
        // View and flag updates are made on the main thread, where verify also reads them.
        runOnUiThread {
            // Exactly one face may be in view.
            hasFace = count == 1
            if (!checking) {
                binding.statusText.text = when {
                    count == 0 -> getString(ResourceIds.string.no_face_detected_message)
                    count > 1 -> getString(ResourceIds.string.exam_paused_multiple_faces)
                    else -> ""
                }
            }
            // While a comparison runs the button stays off, whatever the frame shows.
            binding.captureButton.isEnabled = hasFace && !checking
        }
    }

    private fun verify() {
        val enrolled = enrolledPhoto ?: return
        if (checking) return
        // The preview bitmap is null until the preview shows a frame.
        val frame = binding.cameraPreview.bitmap
        if (frame == null) {
            binding.statusText.text = getString(ResourceIds.string.no_face_detected_message)
            return
        }
        checking = true
        binding.captureButton.isEnabled = false
        binding.verifyProgress.visibility = View.VISIBLE
        binding.statusText.text = getString(ResourceIds.string.face_verify_checking_message)

        lifecycleScope.launch {
            // The comparison runs off the main thread.
            val score = withContext(Dispatchers.Default) { likeness(frame, enrolled) }
            // A failed match resets the screen so the student can try again.
            if (score < MATCH_THRESHOLD) {
                checking = false
                binding.verifyProgress.visibility = View.GONE
                binding.statusText.text = getString(ResourceIds.string.face_match_failed_message)
                binding.captureButton.isEnabled = hasFace
                return@launch
            }
            binding.statusText.text = getString(ResourceIds.string.face_submitting_message)
            // The matched frame is sent as a 480 by 640 JPEG at quality 85, encoded as Base64 with
            // no line breaks.
            val jpeg = ByteArrayOutputStream().also {
                Bitmap.createScaledBitmap(frame, 480, 640, true).compress(Bitmap.CompressFormat.JPEG, 85, it)
            }.toByteArray()
            val snapshot = SafeCall.call {
                NetworkModule.api.submitProctoringSnapshot(
                    ProctoringSnapshotRequest(
                        Base64.encodeToString(jpeg, Base64.NO_WRAP),
                        intent.getStringExtra("extra_client_session_id"),
                    ),
                )
            }
            // Offline the verification still stands; the caller's event then carries no snapshot link.
            val url = (snapshot as? ApiResult.Success)?.data?.url
            // The result goes back even when the upload failed, in which case url is null.
            setResult(
                RESULT_OK,
                Intent().putExtra("extra_match_score", score).putExtra("extra_snapshot_url", url),
            )
            finish()
        }
    }

    /** Likeness of two photos, 0..1: the correlation of their 32x32 grey thumbnails. */
    private fun likeness(a: Bitmap, b: Bitmap): Float {
        // Both photos become 1024 grey values, which are compared after subtracting their means.
        val x = greyThumbnail(a)
        val y = greyThumbnail(b)
        val meanX = x.average()
        val meanY = y.average()
        var xy = 0.0
        var xx = 0.0
        var yy = 0.0
        for (i in x.indices) {
            val dx = x[i] - meanX
            val dy = y[i] - meanY
            xy += dx * dy
            xx += dx * dx
            yy += dy * dy
        }
        // A thumbnail of one flat shade has no variation, so the score is 0 rather than a division
        // by zero.
        if (xx == 0.0 || yy == 0.0) return 0f
        // Negative correlation is clamped to 0, so the score lies in 0..1 and identical thumbnails
        // give 1.
        return (xy / sqrt(xx * yy)).coerceAtLeast(0.0).toFloat()
    }

    /**
     * Pixels are read row by row: index 33 is column 1 of row 1, and each value is a weighted sum
     * of its red, green and blue channels.
     */
    private fun greyThumbnail(bitmap: Bitmap): DoubleArray {
        val small = Bitmap.createScaledBitmap(bitmap, 32, 32, true)
        return DoubleArray(32 * 32) { i ->
            val c = small.getPixel(i % 32, i / 32)
            0.3 * (c shr 16 and 0xff) + 0.59 * (c shr 8 and 0xff) + 0.11 * (c and 0xff)
        }
    }

    /**
     * The analyzer thread and the face detector are released when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
        detector.close()
    }
}
