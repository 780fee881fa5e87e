/*
 * Enrols the user's face. A front-camera preview runs continuous ML Kit face detection, and the
 * result decides whether the capture button is enabled. Capturing sends a scaled JPEG of the
 * preview frame to the server. The camera is bound in onCreate if the permission is already held,
 * or after the user grants it. Analysis frames run on a single-thread executor, set hasFace and
 * refresh the button on the UI thread. captureFace uses the checking flag to block repeat
 * submissions; on success it caches the same bytes, returns RESULT_OK and finishes, and on error
 * it restores the button and shows the message.
 */
package com.garrabex.features.ui.faceverify

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.lifecycleScope
import app.ui.binding.FaceEnrollBinding
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.garrabex.core.AppBootstrap
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.proctoring.EnrolledPhotoCache
import com.garrabex.core.remote.NetworkModule
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

class FaceEnrollActivity : AppCompatActivity() {

    companion object {
    }

    private lateinit var binding: FaceEnrollBinding

    /**
     * Runs the analyzer one frame at a time, and onDestroy also uses it to close the detector.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * True from a capture click until the request returns an error, so a second click cannot start
     * another upload.
     */
    private var checking = false

    /**
     * Written from the detection success callback and read by refreshSubmitButton on the UI
     * thread.
     */
    private var hasFace = false

    private val cameraPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            ::onPermissionResult,
        )

    /**
     * A denied permission shows a toast and closes the screen, with no second request.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            startCamera()
        } else {
            Toast.makeText(
                this,
                com.garrabex.features.R.string.face_verify_setup_error,
                Toast.LENGTH_LONG,
            ).show()
            finish()
        }
    }

    /**
     * Lazy, so the first analysed frame builds the detector; if no frame ever arrived, the close
     * call in onDestroy builds it.
     */
    private val detector by lazy { createDetector() }

    private fun toScaledJpeg(bitmap: Bitmap): ByteArray {
        // The output is always 480x640 whatever the source size, so a preview with another aspect
        // ratio is stretched; the JPEG quality is 85.
        val scaled = Bitmap.createScaledBitmap(bitmap, 480, 640, true)
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out)
        return out.toByteArray()
    }

    private fun captureFace() {
        // Ignores clicks while a submission is in progress.
        if (checking) return
        checking = true
        binding.captureButton.visibility = View.GONE
        binding.statusText.text =
            getString(com.garrabex.features.R.string.face_verify_checking_message)
        binding.statusText.visibility = View.VISIBLE
        binding.enrollProgress.visibility = View.VISIBLE

        // PreviewView returns null before the preview is showing frames, so the UI is reset for
        // another try.
        val bitmap = binding.cameraPreview.bitmap
        if (bitmap == null) {
            checking = false
            binding.enrollProgress.visibility = View.GONE
            binding.statusText.text =
                getString(com.garrabex.features.R.string.no_face_detected_message)
            binding.captureButton.visibility = View.VISIBLE
            return
        }

        lifecycleScope.launch {
            // lifecycleScope launches on the main dispatcher, so the scaling and compression run
            // on the UI thread. The bytes are kept so the cached photo matches exactly what was
            // sent.
            val imageBytes = toScaledJpeg(bitmap)
            val imageBase64 = Base64.encodeToString(imageBytes, Base64.NO_WRAP)

            val result =
                SafeCall.safeApiCall {
                    NetworkModule.api.submitProctoringIdentity(
                        // The request is (signatureBase64, photoBase64): enrolment captures a photo, no signature.
                        com.garrabex.core.data.model.ProctoringIdentityRequest(
                            null,
                            imageBase64,
                        ),
                    )
                }

            when (result) {
                is ApiResult.Loading -> Unit
                is ApiResult.Success -> {
                    // With no session user id, the photo is cached under an empty-string key.
                    val userId = AppBootstrap.session.userId ?: ""
                    // Caches the server-accepted image (already scaled/encoded) — see EnrolledPhotoCache.
                    EnrolledPhotoCache.savePhoto(
                        applicationContext,
                        userId,
                        imageBytes,
                    )
                    Toast.makeText(
                        this@FaceEnrollActivity,
                        com.garrabex.features.R.string.face_enrolled_message,
                        Toast.LENGTH_SHORT,
                    ).show()
                    setResult(RESULT_OK)
                    finish()
                }
                is ApiResult.ApiResultError -> {
                    // Clears the guard and shows the button again so the user can retry after the
                    // server message.
                    checking = false
                    binding.enrollProgress.visibility = View.GONE
                    binding.statusText.text = result.message
                    binding.captureButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun processImage(imageProxy: ImageProxy) {
        // A frame without a backing image is closed at once so CameraX can deliver the next one.
        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            imageProxy.close()
            return
        }
        val inputImage =
            InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        // The close in the complete listener runs on both success and failure. Under
        // KEEP_ONLY_LATEST no new frame arrives until the current one is closed.
        detector.process(inputImage)
            .addOnSuccessListener { onFacesDetected(it) }
            .addOnCompleteListener { imageProxy.close() }
    }

    private fun onFacesDetected(faces: List<*>) {
        // Any number of faces, including several, enables capture; none disables it.
        hasFace = faces.isNotEmpty()
        runOnUiThread { refreshSubmitButton() }
    }

    private fun refreshSubmitButton() {
        // For example, hasFace true and checking false enables the button; checking true keeps it
        // disabled even when a face is visible.
        binding.captureButton.isEnabled = hasFace && !checking
    }

    private fun createDetector(): FaceDetector {
        // Fast mode suits per-frame analysis. A minimum face size of 0.3 ignores faces narrower
        // than about 30% of the image width.
        val options =
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setMinFaceSize(0.3f)
                .build()
        return FaceDetection.getClient(options)
    }

    private fun onCaptureClick(v: View) = captureFace()

    private fun onCancelClick(v: View) = finish()

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so bindCamera can touch the views, and get()
        // does not block because the future has already completed.
        providerFuture.addListener({
            bindCamera(providerFuture)
        }, androidx.core.content.ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera(providerFuture: ListenableFuture<ProcessCameraProvider>) {
        val provider = providerFuture.get()
        val preview = Preview.Builder()
            .build()
            .also { it.setSurfaceProvider(binding.cameraPreview.surfaceProvider) }
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        analysis.setAnalyzer(executor) { processImage(it) }

        runCatching {
            // Clears any earlier use cases so a repeat bind does not clash with cameras already
            // bound to this lifecycle.
            provider.unbindAll()
            provider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_FRONT_CAMERA,
                preview,
                analysis,
            )
        }.onFailure { android.util.Log.e("FaceEnroll", "camera bind failed", it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FaceEnrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The capture button starts enabled until the first frame is analysed.
        binding.captureButton.setOnClickListener { v -> onCaptureClick(v) }
        binding.cancelButton.setOnClickListener { v -> onCancelClick(v) }

        when {
            androidx.core.content.ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA,
            ) ==
                android.content.pm.PackageManager.PERMISSION_GRANTED -> startCamera()
            else -> cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queued on the analysis executor, so the close runs after any frame task already queued.
        // shutdown still lets queued tasks finish.
        executor.execute { detector.close() }
        executor.shutdown()
    }
}
