// Stands in for a missing part of the meeting SDK: the SMS compose box's shortcut row.
package us.zoom.proguard;

public class SmsOptionMenuAdapter extends BaseOptionMenuAdapter {
}
