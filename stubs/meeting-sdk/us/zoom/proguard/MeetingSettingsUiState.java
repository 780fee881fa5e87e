// Stands in for a missing part of the meeting SDK: the settings state of the meeting instance that is open (which
// conference instance shares, its share port and the shared source's id, which is also the annotation parameter).
package us.zoom.proguard;

public class MeetingSettingsUiState {
    private final ConfInstInfo instConfig;
    private final String sharePortId;
    private final long annoParam;

    public MeetingSettingsUiState(ConfInstInfo instConfig, long annoParam) {
        this(instConfig, "", annoParam);
    }

    public MeetingSettingsUiState(ConfInstInfo instConfig, String sharePortId, long shareSourceId) {
        this.instConfig = instConfig;
        this.sharePortId = sharePortId;
        this.annoParam = shareSourceId;
    }

    public ConfInstInfo getInstConfig() { return instConfig; }
    public long getAnnoParam() { return annoParam; }
    public ConfInstInfo confInstInfo() { return instConfig; }
    public long instanceId() { return annoParam; }
    public ConfInstInfo getSettings() { return instConfig; }
    public ConfInstInfo getConfInstInfo() { return instConfig; }
    public String getSharePortId() { return sharePortId; }

    /** The annotation parameter is the shared source's id. */
    public long getShareSourceId() { return annoParam; }
}
