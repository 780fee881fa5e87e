// Stands in for a missing part of the meeting SDK: the settings of the recent-chat picker (choice mode, who is listed, limits and texts).
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import us.zoom.business.model.SelectRecentSessionParameter;

public class RecentSessionBuilder {
    private final Fragment from;
    private boolean singleChoice;
    private boolean onlyBuddies;
    private boolean includeE2EChats;
    private boolean includeExternal;
    private boolean multipleChoice;
    private int requestCode;
    private int maxCount;
    private int sessionType;
    private String hint;
    private String title;
    private ArrayList<String> excludedIds = new ArrayList<>();
    private String buttonText;
    private boolean showSelectedList;
    private String maxCountMessage;
    private boolean hideMyNotes;
    private SelectRecentSessionParameter parameter;

    public RecentSessionBuilder(Fragment from) { this.from = from; }

    public RecentSessionBuilder setIsSingleChoice(boolean v) { singleChoice = v; return this; }

    public RecentSessionBuilder setOnlyBuddies(boolean v) { onlyBuddies = v; return this; }

    public RecentSessionBuilder setIncludeE2EChats(boolean v) { includeE2EChats = v; return this; }

    public RecentSessionBuilder setIncludeExternal(boolean v) { includeExternal = v; return this; }

    public RecentSessionBuilder setMultipleChoice(boolean v) { multipleChoice = v; return this; }

    public RecentSessionBuilder setRequestCode(int v) { requestCode = v; return this; }

    public RecentSessionBuilder setMaxCount(int v) { maxCount = v; return this; }

    public RecentSessionBuilder setSessionType(int v) { sessionType = v; return this; }

    public RecentSessionBuilder setHint(String v) { hint = v; return this; }

    public RecentSessionBuilder setTitle(String v) { title = v; return this; }

    public RecentSessionBuilder setExcludedIds(ArrayList<String> v) { excludedIds = v; return this; }

    public RecentSessionBuilder setButtonText(String v) { buttonText = v; return this; }

    public RecentSessionBuilder setShowSelectedList(boolean v) { showSelectedList = v; return this; }

    public RecentSessionBuilder setMaxCountMessage(String v) { maxCountMessage = v; return this; }

    public RecentSessionBuilder setHideMyNotes(boolean v) { hideMyNotes = v; return this; }

    public RecentSessionBuilder setParameter(SelectRecentSessionParameter v) { parameter = v; return this; }

    // What the session picker is asked to show: whom it lists, which it leaves out, one choice or several, and its button.
    public android.os.Bundle toPickerArgs() {
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean(SessionPickerFragment.ARG_GROUPS, !onlyBuddies);
        args.putBoolean(SessionPickerFragment.ARG_BUDDIES, true);
        args.putBoolean(SessionPickerFragment.ARG_MULTIPLE, multipleChoice);
        args.putStringArrayList(SessionPickerFragment.ARG_EXCLUDED, excludedIds);
        args.putString(SessionPickerFragment.ARG_BUTTON, buttonText);
        return args;
    }

    public int getRequestCode() { return requestCode; }
}
