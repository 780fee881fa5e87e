package testsupport

import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import kotlin.math.min
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Stands in for the device's audio output: a track plays its frames at its sample rate on the test
 * clock, only while playing, and takes no more than its buffer holds. (Robolectric's own track counts
 * each frame as played the moment it is written, paused or not, so a player reads ahead of its
 * position and can stall for good.)
 */
@Implements(AudioTrack::class)
class ShadowClockedAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var written = 0L
    private var played = 0L
    private var playingSince = -1L

    /** Frames played so far; when the written ones run out, the head waits there for more. */
    private fun head(): Long {
        if (playingSince < 0) return played
        val now = SystemClock.uptimeMillis()
        val head = played + (now - playingSince) * track.sampleRate / 1000
        if (head < written) return head
        played = written
        playingSince = now
        return written
    }

    private fun accept(bytes: Int): Int {
        val frameBytes = track.channelCount * when (track.audioFormat) {
            AudioFormat.ENCODING_PCM_8BIT -> 1
            AudioFormat.ENCODING_PCM_24BIT_PACKED -> 3
            AudioFormat.ENCODING_PCM_FLOAT, AudioFormat.ENCODING_PCM_32BIT -> 4
            else -> 2
        }
        val frames = min(bytes / frameBytes.toLong(), native_get_buffer_size_frames() - (written - head())).coerceAtLeast(0)
        written += frames
        return (frames * frameBytes).toInt()
    }

    @Implementation override fun getPlaybackHeadPosition(): Int = head().toInt()

    @Implementation
    override fun play() {
        super.play()
        if (playingSince < 0) playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun native_pause() {
        played = head()
        playingSince = -1
    }

    @Implementation
    override fun native_write_byte(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean): Int =
        accept(sizeInBytes)

    @Implementation
    override fun native_write_native_bytes(audioData: ByteBuffer, positionInBytes: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean): Int =
        accept(sizeInBytes)
}
