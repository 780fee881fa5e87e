// Stands in for a missing part of the meeting SDK: the base of the phone settings pages' presenters (language, category, preview player).
package us.zoom.zphone.zpbx.ui.settingCaller

import android.content.Context
import android.media.MediaPlayer
import com.belrozo.videobox.ptapp.PhoneProtos

abstract class BasePBXSettingPresenter(private val baseContext: Context) {
    // Plays a greeting file through the platform's media player, one at a time.
    class AudioPlayer {
        private var player: MediaPlayer? = null

        fun play(path: String) {
            player?.release()
            player = MediaPlayer().apply {
                setDataSource(path)
                prepare()
                start()
            }
        }
    }

    private val audioPlayer = AudioPlayer()
    var playFilePath: String? = null
        private set

    open fun getContext(): Context = baseContext

    open fun onStart() {}

    open fun initLanguage() {}

    // The languages that the engine offers for greetings; none without the engine.
    fun getAudioLanguage(): PhoneProtos.CmmPBXAudioLanguageListProto? = null

    // The key of this page's category in the engine's category list.
    open fun getCategoryKey(isFromMenu: Boolean): String = if (isFromMenu) CATEGORY_MENU else CATEGORY_GREETING

    fun setPlayFilePath(path: String) {
        playFilePath = path
    }

    fun getAudioPlayer(): AudioPlayer = audioPlayer

    // Called once the page's view is made; the language row is filled then.
    fun onViewCreated() {
        initLanguage()
    }

    companion object {
        const val CATEGORY_MENU = "menu"
        const val CATEGORY_GREETING = "greeting"
    }
}
