// Stands in for a missing part of the meeting SDK: the routed service through which chat screens subscribe to one another's actions.
package us.zoom.zmsg.sessionaction

import androidx.fragment.app.Fragment
import us.zoom.proguard.ActionEvent

interface ISessionCommunicationService {
    fun subscribe(action: SessionCommunicateAction, fragment: Fragment, observer: (ActionEvent<Any>) -> Unit)
}
