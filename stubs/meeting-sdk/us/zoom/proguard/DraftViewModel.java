// Stands in for a missing part of the meeting SDK: the compose box's own draft state, cleared with the screen on tablets.
package us.zoom.proguard;

import androidx.lifecycle.ViewModel;

public class DraftViewModel extends ViewModel {
}
