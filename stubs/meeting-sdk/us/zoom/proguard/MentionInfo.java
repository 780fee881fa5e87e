// Stands in for a missing part of the meeting SDK: who can be mentioned in a group session; the engine fills it, so none arrives here.
package us.zoom.proguard;

public class MentionInfo {
}
