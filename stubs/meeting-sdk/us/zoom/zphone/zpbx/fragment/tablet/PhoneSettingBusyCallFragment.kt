// Stands in for a missing part of the meeting SDK: the phone's busy-call settings page; it shows the greeting-file presenter and keeps the engine's greeting categories by key.
package us.zoom.zphone.zpbx.fragment.tablet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.zphone.zpbx.ui.settingCaller.PBXSelectToFilePresenter

class PhoneSettingBusyCallFragment : ZMFragment() {
    var presenter: PBXSelectToFilePresenter? = null
        private set

    // The chosen audio file goes to the presenter by its content URI.
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) presenter?.setFileInfo(uri.toString(), uri.lastPathSegment.orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val p = PBXSelectToFilePresenter(inflater.context)
        p.setListener(object : PBXSelectToFilePresenter.FileSelectListener {
            override fun onSelectFileRequested() = pickFile.launch("audio/*")
        })
        presenter = p
        return p.createView()
    }

    companion object {
        // Filled from the engine's call-handling settings; empty without the engine.
        @JvmStatic val categoryListMap = HashMap<String, String>()
    }
}
