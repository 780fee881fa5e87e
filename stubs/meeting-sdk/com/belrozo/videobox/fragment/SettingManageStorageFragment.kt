// Stands in for a missing part of the meeting SDK: the manage-storage setting page, plain rows that show the cache and
// downloaded chat files sizes that its view model (SettingManageStorageViewModel) reads, each with a button that clears
// them through it.
package com.belrozo.videobox.fragment

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.viewmodel.SettingManageStorageViewModel
import com.belrozo.videobox.viewmodel.SettingManageStorageViewModel.ClearingType
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R

class SettingManageStorageFragment : ZMFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val model = ViewModelProvider(this)[SettingManageStorageViewModel::class.java]
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        fun row(label: Int, size: LiveData<Long>, has: LiveData<Boolean>, clear: () -> Unit) {
            val text = TextView(context).apply { text = getString(label, Formatter.formatShortFileSize(context, 0)) }
            val button = Button(context).apply {
                setText(R.string.zm_setting_clear_hG)
                isEnabled = false
                setOnClickListener { isEnabled = false; clear() }
            }
            size.observe(viewLifecycleOwner) { text.text = getString(label, Formatter.formatShortFileSize(context, it)) }
            has.observe(viewLifecycleOwner) { button.isEnabled = it }
            list.addView(text)
            list.addView(button)
        }
        row(R.string.zm_setting_cache_size_hG, model.cacheSize, model.hasCache) { model.clearCache(context) }
        row(R.string.zm_setting_chat_files_size_hG, model.chatFilesSize, model.hasChatFiles) { model.clearChatFiles() }
        // A finished clearing reads the size again.
        model.clearingState.observe(viewLifecycleOwner) {
            when (it) {
                ClearingType.DONE_CACHE -> model.loadCache(context)
                ClearingType.DONE_CHAT_FILES -> model.loadChatFiles()
                else -> Unit
            }
        }
        model.loadCache(context)
        model.loadChatFiles()
        return list
    }
}
