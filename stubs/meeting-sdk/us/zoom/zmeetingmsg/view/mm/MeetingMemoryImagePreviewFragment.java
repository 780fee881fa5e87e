// Stands in for a missing part of the meeting SDK: the meeting chat's full-screen preview of an image.
package us.zoom.zmeetingmsg.view.mm;

import androidx.fragment.app.DialogFragment;

public class MeetingMemoryImagePreviewFragment extends DialogFragment {
}
