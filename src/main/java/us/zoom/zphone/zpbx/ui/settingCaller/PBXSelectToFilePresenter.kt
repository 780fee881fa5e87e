/*
 * Builds and drives a settings panel where the user picks a greeting language and an audio file,
 * then previews or uploads that file. The single GreetingSettings instance is the shared state:
 * the language dialog and initLanguage fill its language name and code, while setFileInfo and the
 * delete button set or clear its path and name. Callers must call createView before the
 * view-backed methods have any visible effect. File picking is handed off through
 * FileSelectListener, and the result comes back via setFileInfo. previewAudio and uploadToLibrary
 * both turn a content URI into a local temporary file before use.
 */
package us.zoom.zphone.zpbx.ui.settingCaller

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.belrozo.cmmlib.AppUtil
import com.belrozo.videobox.ptapp.PhoneProtos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import us.zoom.prism.dialog.PrismDialogBuilder
import us.zoom.prism.text.ZMPrismTextView
import us.zoom.proguard.FileCopier
import us.zoom.proguard.GreetingSettings
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.widget.view.ZMSettingsCategory
import us.zoom.videomeetings.R
import us.zoom.zphone.server.PhoneServerHelper
import us.zoom.zphone.zpbx.fragment.tablet.PhoneSettingBusyCallFragment

class PBXSelectToFilePresenter(private val context: Context) : BasePBXSettingPresenter(context),
    View.OnClickListener {

    companion object {
        private const val TAG = "PBXSelectToFilePresenter"
    }

    /**
     * Callback for the host, which must open a file picker and later report the chosen file
     * through setFileInfo.
     */
    interface FileSelectListener {
        fun onSelectFileRequested()
    }

    private var rootView: View? = null
    private var textToPlayCategory: ZMSettingsCategory? = null
    private var languageChooseItem: LinearLayout? = null
    private var disconnectGreetingTag: ZMPrismTextView? = null
    private var fileLanguageContent: ZMPrismTextView? = null
    private var fileSelectCategory: ZMSettingsCategory? = null
    private var fileSelectItem: LinearLayout? = null
    private var fileSelectContent: ZMPrismTextView? = null
    private var fileSelectBtn: ZMPrismTextView? = null
    private var fileDeleteBtn: ImageView? = null
    private var listener: FileSelectListener? = null
    /**
     * Working copy of the user's choices; every click handler, previewAudio and uploadToLibrary
     * read or mutate this one object.
     */
    private val settings = GreetingSettings("", "", "", "")

    /**
     * Baseline for hasUnsavedChanges; only previewAudio refreshes it, so until then it holds four
     * empty strings.
     */
    private var originalSettings: GreetingSettings? = GreetingSettings("", "", "", "")

    fun setListener(listener: FileSelectListener?) {
        this.listener = listener
    }

    /**
     * Checks only the path, so a name without a path still counts as no file.
     */
    fun hasFilePath(): Boolean {
        return !StringUtils.isEmptyOrNull(settings.filePath)
    }

    /**
     * Removes the root view only when it is a direct child of the given parent, so calling it
     * twice or with an unrelated parent does nothing.
     */
    fun detachFromParent(parent: ViewGroup?) {
        if (rootView != null && parent != null && parent.indexOfChild(rootView) != -1) {
            parent.removeView(rootView)
        }
    }

    /**
     * Both fields are always stored, but the label and delete icon change only for a non-empty
     * name; an empty name leaves the previous label on screen.
     */
    fun setFileInfo(filePath: String, fileName: String) {
        settings.filePath = filePath
        settings.fileName = fileName
        if (!StringUtils.isEmptyOrNull(settings.fileName)) {
            fileSelectBtn?.setText(settings.fileName)
            fileDeleteBtn?.visibility = View.VISIBLE
        }
    }


    suspend fun copyFileToStorage(uri: Uri, dest: String) {

        // The copy runs on the IO dispatcher, and the call suspends until the file is fully
        // written. A failed copy throws, so callers keep the content URI.
        withContext(Dispatchers.IO) {
            check(FileCopier.copyToFile(this@PBXSelectToFilePresenter.context, uri, dest)) { "copy of $uri failed" }
        }
    }

    /**
     * Sends the chosen file, name and language to the call-handling API; nothing is uploaded when
     * that API is unavailable, and any failure is logged rather than thrown.
     */
    fun uploadToLibrary(assetName: String, isFromMenu: Boolean) {
        try {
            val builder = PhoneProtos.CmmCallHandlingUploadFileLibraryParam.newBuilder()
            builder.setName(assetName)
            builder.setLanguage(settings.languageCode)
            // A content URI cannot be passed on as a path, so it is copied into a new temp file
            // under the shared temp directory, named with the suffix derived from fileName.
            if(settings.filePath.startsWith("content:")){
                val mUri = Uri.parse(settings.filePath)
                val tagetFileName = FileCopier.getFileSuffix(settings.fileName)
                val shareTmpPath = AppUtil.getShareTmpPath()
                val safFilePath =
                    AppUtil.createTempFile("phone", shareTmpPath, tagetFileName)
                // Blocks the calling thread until the IO copy finishes, so the path set below
                // always points to a fully written file.
                runBlocking {
                    copyFileToStorage(mUri, safFilePath)
                }
                // Runs only after a successful copy; if the copy throws, the catch below skips it
                // and filePath keeps the content URI.
                settings.filePath = safFilePath
            }
            builder.setFilePath(settings.filePath)
            builder.setFileName(settings.fileName)
            builder.setType(0)
            // The category is added only when the key from getCategoryKey has an entry in the
            // fragment's map; otherwise the request carries no category.
            val key = getCategoryKey(isFromMenu)
            val value = PhoneSettingBusyCallFragment.categoryListMap[key]
            if (value != null) {
                builder.addCategoryList(value)
            }

            val server = PhoneServerHelper.getCallHandlingSettingsApi()
            if (server != null) {
                server.uploadFileLibrary(builder.build().toByteArray())
            }
        } catch (e: Exception) {
            ZmLog.e("PBXSelectToFilePresenter", "onSaveData $assetName  fail ${e.message}")

        }

    }

    private fun refreshRemoteSettings() {
        val server = PhoneServerHelper.getCallHandlingSettingsApi()
        if (server != null) {
            server.requestCallHandlingSettings()
        }
    }

    private fun showLanguageDialog() {
        // Does nothing when no language data is available; otherwise each supported language name
        // becomes one dialog row in list order.
        val userSettings = getAudioLanguage() ?: return
        val items = ArrayList<String>()
        userSettings.supportLanguagesList.forEach { language ->
            items.add(language.name)
        }
        PrismDialogBuilder(context)
            .setTitle(R.string.zm_phone_setting_add_greeting_language_title_option_1076521)
            .setItems(items.toTypedArray<CharSequence>()) { _, i: Int ->
                val item = items[i]
                // Stores only the name here; applyLanguageCode then resolves the matching code and
                // refreshes the label.
                settings.languageName = item.toString()
                applyLanguageCode()
            }
            .show()

    }

    /**
     * If no supported language has a matching name, languageCode keeps its previous value while
     * the label still shows the new name.
     */
    private fun applyLanguageCode() {
        val userSettings = getAudioLanguage() ?: return
        if (StringUtils.isEmptyOrNull(settings.languageName)) return

        for (language in userSettings.supportLanguagesList) {
            if (StringUtils.isSameString(language.name, settings.languageName)) {
                val languageCode = language.code
                settings.languageCode = languageCode
                break
            }
        }

        updateLanguageView()
    }

    private fun updateLanguageView() {
        if (!StringUtils.isEmptyOrNull(settings.languageName)) {
            fileLanguageContent?.setText(settings.languageName)
        }
    }

    /**
     * Called after a successful preview, so a changed temp path there counts as the new baseline.
     */
    private fun snapshotSettings() {
        originalSettings = settings.copy()

    }

    /**
     * Clears both path and name and restores the default prompt text, so afterwards isValid and
     * hasFilePath return false.
     */
    private fun resetFileSelection() {
        settings.filePath = ""
        settings.fileName = ""
        fileSelectBtn?.setText(context.getString(R.string.zm_phone_sms_setting_add_greeting_file_select_961192))
        fileDeleteBtn?.visibility = View.GONE
    }

    private fun bindClickListeners() {
        languageChooseItem?.setOnClickListener(this)
        fileSelectItem?.setOnClickListener(this)
        fileDeleteBtn?.setOnClickListener(this)
    }

    private fun notifyFileSelectRequested() {
        listener?.onSelectFileRequested()
    }

    fun show() {
        rootView?.visibility = View.VISIBLE
    }

    override fun getContext(): Context {
        return context
    }

    override fun onStart() {
        super.onStart()

    }


    /**
     * Dispatches on view id; clicks from views other than the three bound in bindClickListeners
     * are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            //Select language（Option to select language）
            R.id.optionLanguageChooseItem -> {
                showLanguageDialog()
            }
            //Select greeting message （Option to select greeting message file）
            R.id.optionFileSelectItem -> {
                notifyFileSelectRequested()
            }

            R.id.icoFileDeleteBtn -> {
                resetFileSelection()
            }
        }
    }

    /**
     * Prefers the user's current language and looks up its code by name; if that name is not in
     * the supported list, languageCode stays unchanged.
     */
    override fun initLanguage() {
        val userSettings = getAudioLanguage() ?: return

        if (!StringUtils.isEmptyOrNull(userSettings.currentLanguage)) {
            settings.languageName = userSettings.currentLanguage
            for (language in userSettings.supportLanguagesList) {
                if (StringUtils.isSameString(language.name, settings.languageName)) {
                    settings.languageCode = language.code
                    break
                }
            }
        } else if (userSettings.supportLanguagesList.isNotEmpty()) {
            // Fallback example: with currentLanguage empty and supported languages [A, B], both
            // the name and code of A are used.
            val language = userSettings.supportLanguagesList[0].name
            settings.languageName = language

            val code = userSettings.supportLanguagesList[0].code
            settings.languageCode = code

        }

        updateLanguageView()
    }

    /**
     * Both a language code and a file path are required; a name alone is not enough.
     */
    fun isValid(): Boolean {
        return !StringUtils.isEmptyOrNull(settings.languageCode)
                && !StringUtils.isEmptyOrNull(settings.filePath)
    }

    @SuppressLint("InflateParams")
    fun createView(): View? {
        // Makes the method idempotent: later calls return the same inflated view without rebinding
        // listeners or re-requesting settings.
        if (rootView != null) return rootView

        LayoutInflater.from(context).apply {
            // Inflated with no parent, so the caller is responsible for attaching the returned
            // view.
            rootView = inflate(
                R.layout.zm_fragment_pbx_setting_file_to_voice,
                null
            )
        }

        // Text to play
        textToPlayCategory = rootView?.findViewById(R.id.catTextToPlay)
        languageChooseItem = rootView?.findViewById(R.id.optionLanguageChooseItem)
        disconnectGreetingTag = rootView?.findViewById(R.id.txtDisconnectGreetingTag)
        fileLanguageContent = rootView?.findViewById(R.id.txtFileLanguageContent)

        // File select
        fileSelectCategory = rootView?.findViewById(R.id.catFileSelectItem)
        fileSelectItem = rootView?.findViewById(R.id.optionFileSelectItem)
        fileSelectContent = rootView?.findViewById(R.id.txtFileSelectContent)
        fileSelectBtn = rootView?.findViewById(R.id.txtFileSelectBtn)
        fileDeleteBtn = rootView?.findViewById(R.id.icoFileDeleteBtn)

        // Runs after all views are looked up, so remote settings, click bindings and onViewCreated
        // can work with non-null widgets.
        refreshRemoteSettings()
        bindClickListeners()
        onViewCreated()

        return rootView
    }


    fun getListener(): PBXSelectToFilePresenter.FileSelectListener? {
        return this.listener
    }
    fun getRootView(): View? {
        return this.rootView
    }

    /**
     * Example: after previewing a chosen file, pressing delete empties filePath and fileName, so
     * they no longer match the snapshot and this returns true.
     */
    fun hasUnsavedChanges(): Boolean {
        return !(StringUtils.isEqualString(settings.fileName, originalSettings?.fileName)
                && StringUtils.isEqualString(settings.languageCode, originalSettings?.languageCode)
                && StringUtils.isEqualString(settings.languageName, originalSettings?.languageName)
                && StringUtils.isEqualString(settings.filePath, originalSettings?.filePath))
    }

    /**
     * Returns early when no file is set; errors from copying or playback are logged and leave the
     * snapshot unchanged.
     */
    fun previewAudio() {
        try {
            if (StringUtils.isEmptyOrNull(settings.filePath)) {
                return
            }
            // As in uploadToLibrary, a content URI is first copied to a local temp file, because
            // the player receives a file path.
            if(settings.filePath.startsWith("content:")){
                val mUri = Uri.parse(settings.filePath)

                val tagetFileName = FileCopier.getFileSuffix(settings.fileName)
                val shareTmpPath = AppUtil.getShareTmpPath()
                val safFilePath =
                    AppUtil.createTempFile("phone", shareTmpPath, tagetFileName)
                runBlocking {
                    copyFileToStorage(mUri, safFilePath)
                }
                // Replacing the URI with the local path means a second preview plays the copied
                // file directly and does not copy it again.
                settings.filePath = safFilePath
                setPlayFilePath(settings.filePath)
                getAudioPlayer().play(settings.filePath)
            }else{
                setPlayFilePath(settings.filePath)
                getAudioPlayer().play(settings.filePath)
            }

            // Taken only after playback starts without an exception, so the previewed state
            // becomes the baseline for unsaved-change checks.
            snapshotSettings()
        }catch (e:Exception){
            ZmLog.e("PBXSelectToFilePresenter","${e.message} preViewAudio file fail")
        }
    }
}
