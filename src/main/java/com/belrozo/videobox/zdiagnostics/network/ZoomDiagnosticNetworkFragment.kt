/*
 * Shows a network diagnostic page as a lazily loaded fragment that keeps no logic of its own.
 * Every lifecycle callback is forwarded to a NetworkDiagnosticLogic built with this fragment, and
 * that object creates and tears down the view and does the loading.
 */
package com.belrozo.videobox.zdiagnostics.network

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import us.zoom.proguard.NetworkDiagnosticLogic
import us.zoom.uicommon.fragment.ZMILazyLoadFragment

@StabilityInferred(parameters = 0)
class ZoomDiagnosticNetworkFragment : ZMILazyLoadFragment() {

    private val logic: NetworkDiagnosticLogic = NetworkDiagnosticLogic(this)

    override fun lazyLoadData() {
        // The lazy-load base class calls this, not the fragment itself, so the navigation work
        // waits until that base triggers the load.
        logic.executeBusinessForNavigate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logic.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = logic.onCreateView(inflater, container, savedInstanceState)

    override fun onDestroy() {
        super.onDestroy()
        logic.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logic.onDestroyView()
    }
}
