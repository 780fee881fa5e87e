// Stands in for a missing part of the meeting SDK: the meeting running on a paired room system, and that room's device.
package com.belrozo.videobox.zr.model;

public class ZmTransferZRMeetingItem {
    private String deviceId;
    private String deviceName;
    private String resId;
    private String topic;
    private String meetingNumber;

    public void setmDeviceId(String value) { deviceId = value; }
    public void setmDeviceName(String value) { deviceName = value; }
    public void setmResId(String value) { resId = value; }
    public void setmTopic(String value) { topic = value; }
    public void setMeetingNumber(String value) { meetingNumber = value; }
}
