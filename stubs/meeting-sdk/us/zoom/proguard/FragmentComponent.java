// Stands in for a missing part of the meeting SDK: a part a chat screen registers and looks up by its type.
package us.zoom.proguard;

public interface FragmentComponent {
}
