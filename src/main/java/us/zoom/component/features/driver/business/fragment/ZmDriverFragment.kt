/*
 * Shows a fragment that inflates one fixed layout and adds no behaviour of its own beyond logging
 * each lifecycle callback it overrides. Every log entry includes the instance itself, so entries
 * from two live copies, such as one being torn down while a new one is created, can be told apart.
 */
package us.zoom.component.features.driver.business.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

internal class ZmDriverFragment : Fragment() {
    
    companion object {
        private const val TAG = "ZmDriverFragment"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        ZmLog.log(TAG, "onCreate called, this=$this")
        super.onCreate(savedInstanceState)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ZmLog.log(TAG, "onCreateView called, this=$this")
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching here would give the view a parent twice.
        return inflater.inflate(R.layout.fragment_driver, container, false)
    }
    
    override fun onDestroy() {
        ZmLog.log(TAG, "onDestroy called, this=$this")
        super.onDestroy()
    }
    
    /**
     * Runs before onDestroy in the fragment lifecycle, even though it is written after it here.
     */
    override fun onDestroyView() {
        ZmLog.log(TAG, "onDestroyView called, this=$this")
        super.onDestroyView()
    }
    
    override fun onPause() {
        ZmLog.log(TAG, "onPause called, this=$this")
        super.onPause()
    }
    
    override fun onResume() {
        ZmLog.log(TAG, "onResume called, this=$this")
        super.onResume()
    }
    
    override fun onStart() {
        ZmLog.log(TAG, "onStart called, this=$this")
        super.onStart()
    }
    
    override fun onStop() {
        ZmLog.log(TAG, "onStop called, this=$this")
        super.onStop()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ZmLog.log(TAG, "onViewCreated called, this=$this")
        super.onViewCreated(view, savedInstanceState)
    }
}
