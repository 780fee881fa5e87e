// Stands in for a missing part of the meeting SDK: the compose box's draft controller, shared by the chat screen: it hands the compose box's draft calls to the chat input's draft view model (draftV1), which keeps drafts and scheduled messages in the messenger's draft store, and passes on the drafts it loads.
package us.zoom.proguard;

import android.content.Context;
import android.text.Editable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import us.zoom.zmsg.draftV1.IMChatInputDraftViewModel;
import us.zoom.zmsg.msgapp.model.DraftBean;

public class DraftController extends ViewModel {
    private final MutableLiveData<Unit> openEmojiEvent = new MutableLiveData<>();
    // The draft model lives in the controller's own store and is cleared with it.
    private final ViewModelStore store = new ViewModelStore();
    private final BaseChatInputDraftViewModel model = new ViewModelProvider(store,
            ViewModelProvider.NewInstanceFactory.getInstance()).get(IMChatInputDraftViewModel.class);

    private static List<SelectedFileItem> selected(List<DraftFileItem> items) {
        List<SelectedFileItem> result = new ArrayList<>();
        for (DraftFileItem item : items) result.add(new SelectedFileItem(item.getPath(), null));
        return result;
    }

    // Loads the draft of a session or a thread; the model hands it to the compose box.
    public void loadDraft(String sessionId, String threadId, long threadServerTime) {
        model.loadActiveDraft(sessionId, threadId, threadServerTime);
    }

    // Loads a scheduled message's draft for editing.
    public void loadDraft(String scheduledDraftId) {
        model.loadScheduleMessage(scheduledDraftId);
    }

    public void saveDraft(Editable text, List<DraftFileItem> files, List<DraftFileItem> images, Context context, String fileDir, boolean isE2E) {
        model.saveCloudDraft(text, selected(images), selected(files), context, fileDir, isE2E);
    }

    // Saves the edited scheduled message.
    public void updateDraft(Editable text, List<DraftFileItem> files, List<DraftFileItem> images, Context context, String fileDir, boolean isE2E) {
        model.saveScheduleMessage(text, selected(images), selected(files), context, fileDir, isE2E);
    }

    public void saveDraftInBackground(Editable text, Context context, boolean isE2E) {
        model.saveMessageDraft(text, context, isE2E);
    }

    public void removeDraftFile(String sessionId, String threadId, String path) {
        model.removeAttachment(sessionId, threadId, path);
    }

    // The files and images of the loaded draft.
    public List<DraftFileItem> getDraftFiles() {
        List<DraftFileItem> files = new ArrayList<>();
        List<ZMsgProtos.FontStyleItem> items = model.getFontStyleItems();
        if (items == null) return files;
        for (ZMsgProtos.FontStyleItem item : items) {
            if (item.getFilePath().isEmpty()) continue;
            DraftFileItem file = new DraftFileItem();
            file.setPath(item.getFilePath());
            file.setFileSize(item.getFileSize());
            file.setType(item.getType() == FontStyleUtils.TYPE_IMAGE ? 1 : 2);
            files.add(file);
        }
        return files;
    }

    // A sent draft is gone.
    public void onDraftSent() {
        model.clearDraft();
    }

    public String getDraftId() { return model.getMessageDraftId(); }

    public String getEditingDraftId() { return model.getScheduledMessageId(); }

    public LiveData<DraftBean> getDraftLiveData() { return model.getActiveDraftLiveData(); }

    public LiveData<DraftBean> getScheduledDraftLiveData() { return model.getScheduledDraftLiveData(); }

    public LiveData<Unit> getOpenEmojiEvent() { return openEmojiEvent; }

    public LiveData<Unit> getResetEvent() { return model.getDraftResetEvent(); }

    @Override
    protected void onCleared() {
        store.clear();
    }
}
