/*
 * Checks the loading order of UnifyWebViewController and how it handles an offline folder. A URL
 * loaded while no view is attached is expected to load once a view is attached. A temporary folder
 * holding an index.html is then offered first as a zip, which must not load, and then as a plain
 * folder, which loads asynchronously. The test polls the shadow WebView for up to five seconds,
 * idling the main looper between checks, until the loaded URL changes.
 */
package us.zoom.unify.webview.internal.usecase

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.unify.webview.UnifyWebView
import us.zoom.unify.webview.UnifyWebViewController

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnifyWebViewUseCaseTest {

    @Test
    fun urlWaitsForTheViewAndAnOfflineFolderLoadsItsIndexUnderItsName() {
        // The test never moves this lifecycle owner's registry past its initial state.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        val controller = UnifyWebViewController()
        controller.attach(owner)
        // No view is attached yet, so this URL has to be held until attachView is called.
        controller.loadUrl("https://pages.example/home")
        val view = UnifyWebView(ApplicationProvider.getApplicationContext())
        controller.attachView(view)
        val shadow = shadowOf(view.realWebView)
        assertEquals("https://pages.example/home", shadow.lastLoadedUrl)

        // The folder is named NotesApp, and the expected URL uses that name in lowercase as its
        // host.
        val dir = File(Files.createTempDirectory("unify").toFile(), "NotesApp").apply { mkdirs() }
        File(dir, "index.html").writeText("<html></html>")
        // A folder given as a zip is refused before anything loads.
        controller.loadLocalPath(ZmHybridProtos.LocalPathInfo.newBuilder().apply { filePath = dir.path; isZip = true }.build())
        // The second request names index.html as the file to open inside the folder.
        controller.loadLocalPath(ZmHybridProtos.LocalPathInfo.newBuilder().apply { filePath = dir.path; indexFile = "index.html" }.build())
        val deadline = System.currentTimeMillis() + 5000
        // The loop polls while the first URL is still loaded. The 20 ms sleep gives work running
        // off the main thread time to progress between idles.
        while (shadow.lastLoadedUrl == "https://pages.example/home" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the 5000 ms deadline passes first, the old URL is still loaded and this assertion
        // fails.
        assertEquals("https://notesapp/index.html", shadow.lastLoadedUrl)
    }
}
