// Stands in for a missing part of the meeting SDK: the compose box's buttons and text field, handed to its panels and modes.
package us.zoom.proguard

import android.view.View
import us.zoom.zmsg.view.CommandEditText

class InputViews {
    var moreButton: View? = null
    var sendButton: View? = null
    var audioButton: View? = null
    var cameraButton: View? = null
    var imageButton: View? = null
    var giphyButton: View? = null
    var fileButton: View? = null
    var emojiButton: View? = null
    var screenshotButton: View? = null
    var inputLayout: View? = null
    var shortcutButton: View? = null
    var editText: CommandEditText? = null

    fun setMoreButton(view: View?) = apply { moreButton = view }
    fun setSendButton(view: View?) = apply { sendButton = view }
    fun setAudioButton(view: View?) = apply { audioButton = view }
    fun setCameraButton(view: View?) = apply { cameraButton = view }
    fun setImageButton(view: View?) = apply { imageButton = view }
    fun setGiphyButton(view: View?) = apply { giphyButton = view }
    fun setFileButton(view: View?) = apply { fileButton = view }
    fun setEmojiButton(view: View?) = apply { emojiButton = view }
    fun setScreenshotButton(view: View?) = apply { screenshotButton = view }
    fun setInputLayout(view: View?) = apply { inputLayout = view }
    fun setShortcutButton(view: View?) = apply { shortcutButton = view }
    fun setEditText(view: CommandEditText?) = apply { editText = view }
}
