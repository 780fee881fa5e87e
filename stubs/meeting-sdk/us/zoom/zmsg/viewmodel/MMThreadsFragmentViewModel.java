// Stands in for a missing part of the meeting SDK: the chat screen's shared view model base that the compose box asks whether the camera may be used.
package us.zoom.zmsg.viewmodel;

import androidx.lifecycle.ViewModel;

public class MMThreadsFragmentViewModel extends ViewModel {
    // The camera may be used unless an admin policy of the engine forbids it; no policy here.
    public boolean isCameraAllowed() { return true; }
}
