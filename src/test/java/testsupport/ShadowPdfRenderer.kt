/*
 * Replaces the platform PDF renderer in Robolectric tests. Opening reads the whole file, refuses
 * anything that does not start with the PDF header, and takes the page count from the first
 * page-tree dictionary it finds. Pages are real Page objects built through their constructor,
 * which the nested shadow turns into a no-op; every page then reports one fixed size and rendering
 * leaves the bitmap untouched, so tests can page through a document without native code.
 */
package testsupport

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stands in for the platform's native PDF renderer, which Robolectric lacks: a file is accepted
 * when it starts as a PDF and names its page count; pages draw nothing.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject private lateinit var real: PdfRenderer
    private var pages = 0

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // ISO-8859-1 maps each byte to one character, so binary parts of the file decode without
        // error and the text can be searched.
        val text = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("not a PDF file")
        // Takes the first /Type /Pages dictionary and the /Count after it, without crossing a
        // closing bracket; with no match opening fails with an IOException.
        pages = Regex("""/Type\s*/Pages\b[^>]*?/Count\s+(\d+)""").find(text)?.groupValues?.get(1)?.toInt()
            ?: throw IOException("no page tree")
    }

    @Implementation protected fun getPageCount(): Int = pages

    /**
     * openPage builds a Page through its private (renderer, index) constructor; nothing checks the
     * index against the page count.
     */
    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, real),
        ClassParameter.from(Int::class.javaPrimitiveType, index),
    )

    @Implementation protected fun close() {}

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        @Implementation protected fun __constructor__(renderer: PdfRenderer, index: Int) {}
        /**
         * Each page reports the same width and height, whatever the file holds.
         */
        @Implementation protected fun getWidth(): Int = 595
        @Implementation protected fun getHeight(): Int = 842
        @Implementation protected fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {}
        @Implementation protected fun close() {}
    }
}
