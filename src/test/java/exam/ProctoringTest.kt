/*
 * Runs face enrolment and proctored exam attempts under Robolectric, where the camera produces no
 * frames. A synthetic bitmap goes to the preview through a shadow and, wrapped as a YUV camera
 * frame, to each screen's private analysis method through reflection. The tests follow enrolment
 * to the stored identity and cached photo, and an attempt's face check through offline queuing and
 * a later sync. They also follow the course path, where the quiz asks for no face check and the
 * final exam asks for one. Face-check results are fed back to the attempt screen as activity
 * results.
 */
package exam

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.view.PreviewView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.core.data.model.StartCourseExamRequest
import com.garrabex.core.proctoring.EnrolledPhotoCache
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.ui.courses.CourseDetailActivity
import com.garrabex.features.ui.exam.ExamAttemptActivity
import com.garrabex.features.ui.exam.ExamInfoActivity
import com.garrabex.features.ui.faceverify.FaceEnrollActivity
import com.garrabex.features.ui.faceverify.FaceVerifyActivity
import com.google.mlkit.common.sdkinternal.MlKitContext
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.nio.ByteBuffer
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowViewGroup
import testsupport.ContentAccess
import testsupport.TestBackend

/**
 * Face enrolment and a proctored attempt. The camera is a device: no frames arrive here, so the test
 * hands its own picture to the screens' own analysis method and shows it in the preview.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProctoringTest.ShadowPreviewView::class], instrumentedPackages = ["androidx.camera.view"])
class ProctoringTest {

    /** The camera preview shows the test's picture. */
    @Implements(PreviewView::class)
    class ShadowPreviewView : ShadowViewGroup() {
        /**
         * Robolectric runs this in place of the real getBitmap, so the screen reads the
         * companion's frame; instrumentedPackages makes the camera view classes open to shadowing.
         */
        @Implementation
        fun getBitmap(): Bitmap? = frame
    }

    companion object {
        /**
         * Kept in the companion so the shadow class can reach it; setUp rebuilds it before every
         * test.
         */
        var frame: Bitmap? = null

        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.start()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // A device has a keystore and starts ML Kit (its manifest provider) once per process; Robolectric leaves both to the test.
        AndroidKeyStoreStandIn.install()
        // Starts ML Kit only if it is not started yet, so repeating this per test is harmless.
        MlKitContext.initializeIfNeeded(app)
        // The screens find the camera permission already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        TestBackend.signInAsStudent()
        // A light face-sized patch on a dark background.
        frame = Bitmap.createBitmap(IntArray(240 * 320) { i ->
            if (i % 240 in 60..180 && i / 240 in 60..240) Color.rgb(230, 190, 160) else Color.rgb(40, 60, 90)
        }, 240, 320, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun faceEnrolmentSendsThePhotoAndKeepsAnEncryptedCopy() {
        val enroll = Robolectric.buildActivity(FaceEnrollActivity::class.java).setup().get()
        // Capture stays disabled until the screen has analysed a frame.
        val capture = enroll.findViewById<View>(R.id.captureButton)
        assertFalse(capture.isEnabled)
        // processImage is the enrolment screen's analysis method; the verify screen's method is
        // named analyze.
        analyze(enroll, "processImage")
        TestBackend.waitUntil { capture.isEnabled }

        capture.performClick()
        // The screen finishes only after the enrolment upload completes.
        TestBackend.waitUntil { enroll.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(enroll).resultCode)
        val identity = TestBackend.server.store().find("proctoringIdentities", "userId", "u-1001")
        assertTrue(identity.has("photoUrl"))
        // Only the photo is stored for the identity; no signature is recorded.
        assertFalse(identity.has("signatureUrl"))
        // The cached copy must load back for the same user.
        assertNotNull(EnrolledPhotoCache.loadPhotoForUser(app, "u-1001"))
    }

    @Test
    fun aVerificationTakenOfflineIsQueuedAndSyncedWhenTheNetworkReturns() {
        // Puts an enrolled photo on the device, so the face check has a photo to compare against.
        enrolledPhoto()
        val attemptId = runBlocking { NetworkModule.api.startCourseExam(StartCourseExamRequest(1005)).data!!.attemptId }
        val exam = Robolectric.buildActivity(
            ExamAttemptActivity::class.java,
            Intent(app, ExamAttemptActivity::class.java)
                .putExtra("extra_attempt_id", attemptId)
                .putExtra("extra_course_content_id", 1005)
                .putExtra("extra_proctoring_enabled", true),
        ).setup().get()
        // With proctoring on, the attempt screen asks for a face check at once, as a start for
        // result.
        val verifyIntent = shadowOf(exam).nextStartedActivityForResult.intent
        assertEquals(FaceVerifyActivity::class.java.name, verifyIntent.component?.className)

        // Kept so the real backend address can be restored after the offline part.
        val online = NetworkModule.baseUrl
        // ServerSocket(0) takes a free local port and use closes it again, so the client points at
        // a port with no listener.
        NetworkModule.init(app, ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" })
        verifyFace(exam, verifyIntent)
        // The failed upload shows an error and puts the session in the queue, whose stored text
        // then contains the attempt id.
        TestBackend.waitUntil { exam.findViewById<View>(R.id.errorText).visibility == View.VISIBLE && queued().contains(attemptId) }
        // Nothing reached the backend while the client was offline.
        assertTrue(TestBackend.server.store().table("proctoringSessions").isEmpty)

        NetworkModule.init(app, online)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Calls onAvailable on every registered network callback, as a returning network would.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // The sync is done once the backend has a session and the queue is empty.
        TestBackend.waitUntil { !TestBackend.server.store().table("proctoringSessions").isEmpty && queued().isEmpty() }
        val session = TestBackend.server.store().table("proctoringSessions")[0].asJsonObject
        assertEquals(attemptId, session.get("examAttemptId").asString)
        val event = session.getAsJsonArray("events")[0].asJsonObject
        assertEquals("IdentityVerified", event.get("eventType").asString)
        // The synced event notes that its snapshot was not uploaded.
        assertEquals("snapshot not uploaded", event.get("note").asString)
    }

    @Test
    fun aProctoredExamFromTheCourseScreenVerifiesTheFaceBeforeItsQuestions() {
        enrolledPhoto()
        ContentAccess.signInWithCourse(app)
        // Gives the student the default course and also c-102 through p-202, which the two exams
        // below come from.
        ContentAccess.signInWithCourse(app, "c-102", "p-202")
        // Opens the exam from its course screen, starts it and answers the attempt's start intent.
        fun startFromCourse(courseId: String, search: String, title: String): Intent {
            // Opens the course screen for the given course id or slug.
            val course = Robolectric.buildActivity(CourseDetailActivity::class.java,
                Intent(app, CourseDetailActivity::class.java).putExtra("extra_course_id_or_slug", courseId)).setup().get()
            val list = course.findViewById<RecyclerView>(R.id.contentsRecyclerView)
            TestBackend.waitUntil { list.childCount > 0 }
            // Typing filters the contents; once two rows remain, the test expects the one at index
            // 1 to be the wanted exam.
            course.findViewById<TextView>(R.id.contentSearchInput).text = search
            TestBackend.waitUntil { list.childCount == 2 }
            assertEquals(title, list.getChildAt(1).findViewById<TextView>(R.id.contentTitle).text.toString())
            list.getChildAt(1).performClick()
            // The content tap only records the info screen's intent, and the info screen is built
            // from it.
            val info = Robolectric.buildActivity(ExamInfoActivity::class.java, shadowOf(course).nextStartedActivity).setup().get()
            TestBackend.waitUntil { info.findViewById<View>(R.id.startButton).isEnabled }
            info.findViewById<View>(R.id.startButton).performClick()
            var next: Intent? = null
            // Captured inside the predicate, because nextStartedActivity removes the intent it
            // returns.
            TestBackend.waitUntil { shadowOf(info).nextStartedActivity?.also { next = it } != null }
            return next!!
        }
        // The face checks started since the last call.
        fun faceChecks(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }
            .filter { it.component?.className == FaceVerifyActivity::class.java.name }.toList()
        // generateSequence stops at the first null, so faceChecks drains every pending for-result
        // start; the quiz started none that are face checks.
        val quiz = Robolectric.buildActivity(ExamAttemptActivity::class.java, startFromCourse("c-101", "quiz", "Basics quiz")).setup().get()
        assertTrue(faceChecks(quiz).isEmpty())

        val exam = Robolectric.buildActivity(ExamAttemptActivity::class.java, startFromCourse("c-102", "final exam", "Kotlin final exam")).setup().get()
        // single() fails unless the final exam asked for exactly one face check.
        val verifyIntent = faceChecks(exam).single()
        verifyFace(exam, verifyIntent)
        // Another test's queued session may sync meanwhile, so the session is found by this attempt.
        val attemptId = exam.intent.getStringExtra("extra_attempt_id")
        fun session() = TestBackend.server.store().table("proctoringSessions").map { it.asJsonObject }
            .firstOrNull { it.get("examAttemptId").asString == attemptId }
        TestBackend.waitUntil { session() != null }
        // The first event of this attempt's session records the verification.
        assertEquals("IdentityVerified", session()!!.getAsJsonArray("events")[0].asJsonObject.get("eventType").asString)
    }

    /** The student's enrolled photo, as enrolment keeps it on the device. */
    private fun enrolledPhoto() = EnrolledPhotoCache.savePhoto(app, "u-1001", ByteArrayOutputStream().also {
        // Scales the test frame to 480×640 and saves it as a JPEG at quality 85 under user u-1001.
        Bitmap.createScaledBitmap(frame!!, 480, 640, true).compress(Bitmap.CompressFormat.JPEG, 85, it)
    }.toByteArray())

    /** Takes the face check the attempt asked for, with the test's picture, and hands its result back. */
    private fun verifyFace(exam: Activity, verifyIntent: Intent) {
        // Built from the intent the attempt screen issued, so the result handed back below matches
        // that request.
        val verify = Robolectric.buildActivity(FaceVerifyActivity::class.java, verifyIntent).setup().get()
        val capture = verify.findViewById<View>(R.id.captureButton)
        analyze(verify, "analyze")
        TestBackend.waitUntil { capture.isEnabled }
        capture.performClick()
        TestBackend.waitUntil { verify.isFinishing }
        // Passes back the verify screen's own result code and data, as the system would when it
        // finishes.
        shadowOf(exam).receiveResult(verifyIntent, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)
    }

    /**
     * Raw stored text, or empty when nothing is stored, so contains and isEmpty work on it
     * directly.
     */
    private fun queued(): String =
        app.getSharedPreferences("proctoring_queue", 0).getString("pending_sessions", null).orEmpty()

    /** Hands the test's picture, as a camera frame, to the screen's own analysis method. */
    private fun analyze(activity: Activity, method: String) {
        // getDeclaredMethod finds only methods declared on the activity's own class, and
        // isAccessible lets a private one be called.
        activity.javaClass.getDeclaredMethod(method, ImageProxy::class.java)
            .apply { isAccessible = true }
            .invoke(activity, CameraFrame(frame!!))
    }

    /** A YUV_420_888 camera frame of a picture: its luma plane, and flat chroma planes. */
    private class CameraFrame(bitmap: Bitmap) : ImageProxy {
        private val w = bitmap.width
        private val h = bitmap.height
        /**
         * Luma per pixel is (3R + 6G + B) / 10. The patch colour (230, 190, 160) gives 199 and the
         * background (40, 60, 90) gives 57. The patch covers columns 60..180 and rows 60..240 of
         * the 240×320 frame.
         */
        private val luma = ByteBuffer.wrap(ByteArray(w * h) { i ->
            val c = bitmap.getPixel(i % w, i / w)
            ((Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10).toByte()
        })
        /**
         * A quarter of the pixel count: for 240×320 that is 19,200 bytes, matching a row stride of
         * w/2 = 120 over 160 rows. Both chroma planes wrap this same array.
         */
        private val chroma = ByteArray(w * h / 4) { 128.toByte() }

        private fun plane(buffer: ByteBuffer, stride: Int): Image.Plane = object : Image.Plane() {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = buffer
        }

        private val media = object : Image() {
            // Pixel stride is 1 in every plane; luma rows are w bytes apart and chroma rows w/2.
            private val planes = arrayOf(plane(luma, w), plane(ByteBuffer.wrap(chroma), w / 2), plane(ByteBuffer.wrap(chroma), w / 2))
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = w
            override fun getHeight() = h
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes(): Array<Plane> = planes
            override fun close() = Unit
        }

        override fun close() = Unit
        /**
         * The crop rectangle always spans the whole frame.
         */
        override fun getCropRect() = Rect(0, 0, w, h)
        override fun setCropRect(rect: Rect?) = Unit
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = h
        override fun getWidth() = w
        /**
         * Empty, so the pixels can be reached only through getImage.
         */
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
        override fun getImage(): Image = media
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            // Zero rotation, so the analysis sees the frame upright.
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
        }
    }
}
