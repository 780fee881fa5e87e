// Stands in for a missing part of the meeting SDK: one message-performance record: event, field, message type and time.
package us.zoom.proguard;

public class PerformanceTracker {
    private String eventId;
    private String fieldName;
    private String fieldValue;
    private String messageType;
    private long timestamp;

    public void setEventId(String eventId) { this.eventId = eventId; }

    public void setFieldName(String fieldName) { this.fieldName = fieldName; }

    public void setFieldValue(String fieldValue) { this.fieldValue = fieldValue; }

    public void setMessageType(String messageType) { this.messageType = messageType; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    @Override
    public String toString() {
        return "event=" + eventId + " " + fieldName + "=" + fieldValue + " type=" + messageType + " at=" + timestamp;
    }

    private String resultCode;
    private long costTime;

    public void setResultCode(String resultCode) { this.resultCode = resultCode; }

    public void setCostTime(long costTime) { this.costTime = costTime; }
}
