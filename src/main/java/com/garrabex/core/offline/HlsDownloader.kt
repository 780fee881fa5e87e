package com.garrabex.core.offline

import com.garrabex.core.remote.NetworkModule
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * Downloads an HLS stream for offline playback: picks a variant from a master
 * playlist, fetches the media playlist and all segments in parallel, rewrites
 * the playlist to relative local segment refs, and replaces the AES key URI
 * with the given one.
 */
object HlsDownloader {

    private class HttpNotFoundException(url: String) : IOException("HTTP 404 for $url")

    private fun noProgress(progress: Int) = Unit

    /**
     * Copies [input] to [output] in 8KB chunks, reporting percent progress via
     * [onProgress] when the integer percentage changes (and only when [total]
     * is known, otherwise a plain copy happens with no progress callbacks).
     */
    private fun copyWithProgress(
        input: InputStream,
        output: OutputStream,
        total: Long,
        onProgress: (Int) -> Unit
    ) {
        if (total <= 0) {
            input.copyTo(output)
            return
        }
        var bytes = 0L
        // Starting at -1 makes the first chunk always report, even at 0%.
        var last = -1
        val buf = ByteArray(8192)
        var n: Int
        while (input.read(buf).also { n = it } != -1) {
            output.write(buf, 0, n)
            bytes += n
            // A worked value: 4096 of 10000 bytes gives 40. The clamp covers a body longer than
            // its declared length.
            val pct = (bytes * 100 / total).toInt().coerceIn(0, 100)
            if (pct != last) {
                onProgress(pct)
                last = pct
            }
        }
    }

    /** Streams [url] into [destFile], reporting progress, with retry + backoff. */
    private fun downloadWithRetry(url: String, destFile: File, onProgress: (Int) -> Unit = { noProgress(it) }) {
        retryWithBackoff { downloadToFile(url, destFile, onProgress) }
    }

    /**
     * FileOutputStream truncates, so a retry rewrites the file from the start.
     */
    private fun downloadToFile(url: String, destFile: File, onProgress: (Int) -> Unit) {
        val req = Request.Builder().url(url).build()
        NetworkModule.getHttpClient().newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) throw httpError(resp.code, url)
            val body = resp.body ?: throw IOException("Empty body for $url")
            body.byteStream().use { input ->
                FileOutputStream(destFile).use { output ->
                    copyWithProgress(input, output, body.contentLength(), onProgress)
                }
            }
        }
    }

    private fun httpError(code: Int, url: String): IOException =
        if (code == 404) HttpNotFoundException(url) else IOException("HTTP $code for $url")

    private fun fetchTextWithRetry(url: String): String = retryWithBackoff { fetchText(url) }

    private fun fetchText(url: String): String {
        val req = Request.Builder().url(url).build()
        NetworkModule.getHttpClient().newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) throw httpError(resp.code, url)
            return resp.body?.string() ?: throw IOException("Empty body for $url")
        }
    }

    /** Matches `/{digits}` path segments, which are stripped from URIs before resolving. */
    private val pathPlaceholder = Regex("""/\{\d+\}(?=/)""")

    private fun resolveUrl(base: String, uri: String): String {
        // The lookahead needs a following slash: "a/{12}/b.ts" becomes "a/b.ts".
        val cleaned = uri.replace(pathPlaceholder, "")
        return if (cleaned.startsWith("http://") || cleaned.startsWith("https://")) cleaned
        else URL(URL(base), cleaned).toString()
    }

    /** Picks the media-playlist URI for the highest variant <= [maxHeight], or the highest if none. */
    private fun selectVariantUri(playlist: String, maxHeight: Int): String? {
        data class Variant(val height: Int?, val uri: String)

        val lines = playlist.lines()
        val variants = lines.mapIndexedNotNull { i, line ->
            if (!line.startsWith("#EXT-X-STREAM-INF")) return@mapIndexedNotNull null
            /**
             * The URI must be the next line. A tag or blank line there drops that variant.
             */
            val next = lines.getOrNull(i + 1)?.takeIf { it.isNotBlank() && !it.startsWith("#") } ?: return@mapIndexedNotNull null
            val height = Regex("RESOLUTION=\\d+x(\\d+)").find(line)?.groupValues?.get(1)?.toIntOrNull()
            Variant(height, next)
        }
        if (variants.isEmpty()) return null
        val withHeight = variants.filter { it.height != null }
        // With no RESOLUTION on any variant, the first one listed is used.
        if (withHeight.isEmpty()) return variants.first().uri
        // With heights 360, 720 and 1080, a cap of 800 picks 720. A cap of 240 falls back to 1080,
        // and a cap of 0 or less means no cap.
        val capped = if (maxHeight > 0) withHeight.filter { it.height!! <= maxHeight } else withHeight
        return (capped.ifEmpty { withHeight }).maxByOrNull { it.height!! }?.uri
    }

    /**
     * Runs [block], retrying with exponential backoff (500 ms doubling, capped at 4 s)
     * while it fails with HTTP 404, for at most 7 attempts. Other errors are not retried.
     */
    private fun <T> retryWithBackoff(block: () -> T): T {
        var attempt = 1
        while (true) {
            try {
                return block()
            } catch (e: HttpNotFoundException) {
                // Only a 404 is caught, so any other IOException fails on the first attempt.
                if (attempt > 6) throw e
                // Delays run 500, 1000, 2000, 4000, 4000, 4000 ms, so seven failed attempts wait
                // 15.5 s in all before the 404 is rethrown.
                Thread.sleep(((1L shl (attempt - 1)) * 500L).coerceAtMost(4000L))
                attempt++
            }
        }
    }

    /**
     * Downloads the HLS stream rooted at [playlistUrl] into [outDir].
     * Writes segments as seg<N>.ts and a rewritten playlist.m3u8, with the
     * AES-128 key URI replaced by [keyUri]. Returns the playlist filename.
     */
    suspend fun downloadHls(
        playlistUrl: String,
        outDir: File,
        keyUri: String,
        keyIv: String?,
        maxHeight: Int,
        onProgress: (Int) -> Unit
    ): String {
        outDir.mkdirs()

        // Resolve media playlist (handle master -> variant)
        val masterText = fetchTextWithRetry(playlistUrl)
        // A playlist with any variant tag is treated as a master.
        val isMaster = masterText.lineSequence().any { it.startsWith("#EXT-X-STREAM-INF") }
        val mediaUrl: String
        val mediaText: String
        if (isMaster) {
            val variantUri = selectVariantUri(masterText, maxHeight)
                ?: error("Master playlist has no variant URI")
            // Relative URIs resolve against the playlist that listed them, so segments use
            // [mediaUrl], not the master.
            mediaUrl = resolveUrl(playlistUrl, variantUri)
            mediaText = fetchTextWithRetry(mediaUrl)
        } else {
            mediaUrl = playlistUrl
            mediaText = masterText
        }

        val lines = mediaText.lines()
        // The same non-blank, non-tag lines become segments below. The floor of 1 avoids dividing
        // by zero when the playlist lists none.
        val segmentTotal = lines.count { it.isNotBlank() && !it.startsWith("#") }.coerceAtLeast(1)

        // Rewrite playlist + collect segments to fetch
        data class Seg(val url: String, val file: File)

        val out = mutableListOf<String>()
        val segs = mutableListOf<Seg>()
        for (line in lines) {
            when {
                line.startsWith("#EXT-X-KEY") -> {
                    // A non-blank [keyIv] wins over the line's own IV, with a leading 0x removed
                    // so it is not doubled.
                    val ivHex = keyIv?.removePrefix("0x")?.takeIf { it.isNotBlank() }
                        ?: Regex("IV=0x([0-9A-Fa-f]+)").find(line)?.groupValues?.get(1)
                    out += buildString {
                        // Every key tag is rebuilt as AES-128 with only URI and IV, so its other
                        // attributes are dropped.
                        append("#EXT-X-KEY:METHOD=AES-128,URI=\"$keyUri\"")
                        if (ivHex != null) append(",IV=0x$ivHex")
                    }
                }
                line.isBlank() || line.startsWith("#") -> out += line
                else -> {
                    val idx = segs.size
                    // Files are numbered in playlist order from 0, and the rewritten line is the
                    // bare file name, resolved next to playlist.m3u8.
                    val file = File(outDir, "seg$idx.ts")
                    segs += Seg(resolveUrl(mediaUrl, line), file)
                    out += file.name
                }
            }
        }

        val done = AtomicInteger(0)
        // Every segment gets its own async, but at most 16 downloads run at once.
        val sem = Semaphore(16)
        coroutineScope {
            segs.map { seg ->
                async(Dispatchers.IO) {
                    sem.withPermit {
                        downloadWithRetry(seg.url, seg.file)
                    }
                    // Runs on IO threads in parallel, so the count is atomic and [onProgress] may
                    // be called from several threads.
                    onProgress((done.incrementAndGet() * 100 / segmentTotal).coerceIn(0, 100))
                }
            }.awaitAll()
        }

        // Written only after every segment succeeds. One failure cancels the scope and leaves no
        // playlist.
        val playlistFile = File(outDir, "playlist.m3u8")
        playlistFile.writeText(out.joinToString("\n"))
        return playlistFile.name
    }

    /**
     * Downloads a single file from [url] to [destFile] with retry + progress.
     * No HLS parsing, no key/IV rewriting — the bytes are saved as-is.
     */
    fun downloadFile(url: String, destFile: File, onProgress: (Int) -> Unit) {
        destFile.parentFile?.mkdirs()
        downloadWithRetry(url, destFile, onProgress)
    }

    /** Distinct resolution heights available in a master playlist (empty if it isn't a master). */
    fun listResolutions(masterUrl: String): List<Int> {
        val text = fetchTextWithRetry(masterUrl)
        val heights = text.lines().mapNotNull { line ->
            if (!line.startsWith("#EXT-X-STREAM-INF")) return@mapNotNull null
            Regex("RESOLUTION=\\d+x(\\d+)").find(line)?.groupValues?.get(1)?.toIntOrNull()
        }.filter { it > 0 }.toSet().toList()
        return heights
    }

    /**
     * Writes an already-open response [body] to [destFile] with the same
     * chunked-copy + progress logic used by [downloadFile]. The body's byte stream
     * is closed afterwards.
     */
    fun writeBody(body: ResponseBody, destFile: File, onProgress: (Int) -> Unit) {
        destFile.parentFile?.mkdirs()
        body.byteStream().use { input ->
            FileOutputStream(destFile).use { output ->
                copyWithProgress(input, output, body.contentLength(), onProgress)
            }
        }
    }
}
