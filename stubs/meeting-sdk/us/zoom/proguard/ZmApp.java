// Stands in for a missing part of the meeting SDK: the app's meeting services that the chat screens reach through ZmAppHolder.
package us.zoom.proguard;

public class ZmApp {
    private final ChatTaskTracker taskTracker = new ChatTaskTracker();
    private final PmcConfig pmcConfig = new PmcConfig();
    private final ConfUiCmdProvider confUiCmdProvider = new ConfUiCmdProvider();
    private final MeetingStatusHolder meetingStatus = new MeetingStatusHolder();

    public ChatTaskTracker getTaskTracker() { return taskTracker; }

    public PmcConfig getPmcConfig() { return pmcConfig; }

    public ConfUiCmdProvider getConfUiCmdProvider() { return confUiCmdProvider; }

    public MeetingStatusHolder getMeetingStatus() { return meetingStatus; }
}
