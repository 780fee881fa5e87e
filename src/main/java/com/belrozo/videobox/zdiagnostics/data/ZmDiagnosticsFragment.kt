/*
 * A dialog fragment that owns one UniteDiagnosticsLogic and forwards lifecycle calls to it.
 * Navigation to the diagnostics page starts from lazyLoadData, not from view creation. The
 * forwarding order differs by call: onCreate and activity results reach the logic after the
 * superclass runs, while onDestroyView and onDestroy reach it before.
 */
package com.belrozo.videobox.zdiagnostics.data

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.uicommon.fragment.ZMLazyLoadDialogFragment

@StabilityInferred(parameters = 0)
class ZmDiagnosticsFragment : ZMLazyLoadDialogFragment() {
    /**
     * Created with the fragment, so each fragment instance has its own logic and pending
     * selection.
     */
    private val logic = UniteDiagnosticsLogic(this)

    override fun lazyLoadData() {
        logic.executeBusinessForNavigate()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logic.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logic.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The logic builds and returns the whole view; nothing is inflated here.
        return logic.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        logic.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        logic.onDestroyView()
        super.onDestroyView()
    }
}
