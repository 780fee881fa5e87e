// Stands in for a missing part of the meeting SDK: what the SMS compose box tells the screen that holds it.
package us.zoom.zphone.zpbx.ui.sms;

public interface ChatInputController {
    void onInputViewCreated();

    void onInputStateChanged();

    void onPanelShown();

    void onScheduleCanceled(String sessionId, String scheduleId);

    void onScheduleEdited(String sessionId, SmsScheduleMessageItem.ScheduleMessageInfo info);
}
