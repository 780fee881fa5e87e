// Stands in for a missing part of the meeting SDK: a meeting that can move between devices, and what the paired room system supports for it.
package com.belrozo.videobox.view;

public class ZmTransferMeetingItem {
    public static class SupportAction {
        private boolean supportSwitch;
        private boolean supportSwitchToMyDevice;
        private boolean supportCompanionMode;

        public void setSupportSwitch(boolean value) { supportSwitch = value; }
        public void setSupportSwitchToMyDevice(boolean value) { supportSwitchToMyDevice = value; }
        public void setSupportCompanionMode(boolean value) { supportCompanionMode = value; }
    }
}
