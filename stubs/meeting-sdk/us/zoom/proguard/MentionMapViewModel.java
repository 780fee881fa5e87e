// Stands in for a missing part of the meeting SDK: the mention rules of the chat screen's sessions, by session id.
package us.zoom.proguard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

public class MentionMapViewModel extends ViewModel {
    private final MutableLiveData<HashMap<String, MentionInfo>> mentionMap = new MutableLiveData<>(new HashMap<>());

    public MentionMapViewModel(String sessionId) {}

    public LiveData<HashMap<String, MentionInfo>> getMentionMap() { return mentionMap; }

}
