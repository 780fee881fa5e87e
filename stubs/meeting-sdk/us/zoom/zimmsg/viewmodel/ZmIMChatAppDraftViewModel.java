// Stands in for a missing part of the meeting SDK: the chat app cards of the compose box's draft: added, removed, saved and restored per session and thread.
package us.zoom.zimmsg.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.List;

import us.zoom.proguard.ChatAppDraftRepository;

public class ZmIMChatAppDraftViewModel extends ViewModel {
    private final ChatAppDraftRepository repository;
    private final MutableLiveData<List<ZMsgProtos.ChatAppMessagePreviewV2>> previews = new MutableLiveData<>();

    public ZmIMChatAppDraftViewModel(ChatAppDraftRepository repository) { this.repository = repository; }

    public LiveData<List<ZMsgProtos.ChatAppMessagePreviewV2>> getPreviews() { return previews; }

    // The cards shown are the compose box's own; what is saved is the list handed to savePreviews.
    public void addPreview(ZMsgProtos.ChatAppMessagePreviewV2 preview) {}

    public void removePreview(String appId, String cardId, String extra) {}

    public void savePreviews(String sessionId, String threadId, List<ZMsgProtos.ChatAppMessagePreviewV2> cards) {
        repository.save(sessionId, threadId, cards);
    }

    public void restorePreviews(String sessionId, String threadId) { previews.setValue(repository.load(sessionId, threadId)); }

    public void clearPreviews(String sessionId, String threadId) { repository.clear(sessionId, threadId); }
}
