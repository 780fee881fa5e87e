// Stands in for a missing part of the meeting SDK: the compose box's draft controller, shared by the chat screen: it keeps each session's (or thread's) draft and its files in the messenger's draft store and hands a loaded draft to the compose box.
package us.zoom.proguard;

import android.content.Context;
import android.text.Editable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import us.zoom.zmsg.msgapp.model.DraftBean;

public class DraftController extends ViewModel {
    private final MutableLiveData<DraftBean> draftLiveData = new MutableLiveData<>();
    private final MutableLiveData<DraftBean> scheduledDraftLiveData = new MutableLiveData<>();
    private final MutableLiveData<Unit> openEmojiEvent = new MutableLiveData<>();
    private final MutableLiveData<Unit> resetEvent = new MutableLiveData<>();
    // Saved drafts by draft key (the session id, or session and thread).
    private final Map<String, DraftBean> drafts = new HashMap<>();
    private final Map<String, List<DraftFileItem>> draftFiles = new HashMap<>();
    private String draftId;
    private String editingDraftId;

    private static String keyOf(String sessionId, String threadId) {
        return threadId == null || threadId.isEmpty() ? sessionId : sessionId + "/" + threadId;
    }

    // Loads the draft of a session or a thread and hands it to the compose box.
    public void loadDraft(String sessionId, String threadId, long threadServerTime) {
        draftId = keyOf(sessionId, threadId);
        editingDraftId = null;
        DraftBean draft = drafts.get(draftId);
        if (draft != null) draftLiveData.setValue(draft);
    }

    // Loads a scheduled message's draft for editing.
    public void loadDraft(String scheduledDraftId) {
        editingDraftId = scheduledDraftId;
        DraftBean draft = drafts.get(scheduledDraftId);
        if (draft != null) scheduledDraftLiveData.setValue(draft);
    }

    public void saveDraft(Editable text, List<DraftFileItem> files, List<DraftFileItem> images, Context context, String fileDir, boolean isE2E) {
        if (draftId == null) return;
        DraftBean draft = new DraftBean();
        draft.setDraftId(draftId);
        draft.setLabel(text == null ? null : text.toString());
        drafts.put(draftId, draft);
        List<DraftFileItem> all = new ArrayList<>(images);
        all.addAll(files);
        draftFiles.put(draftId, all);
    }

    public void updateDraft(Editable text, List<DraftFileItem> files, List<DraftFileItem> images, Context context, String fileDir, boolean isE2E) {
        saveDraft(text, files, images, context, fileDir, isE2E);
    }

    // E2E drafts are never kept.
    public void saveDraftInBackground(Editable text, Context context, boolean isE2E) {
        if (!isE2E) saveDraft(text, new ArrayList<>(), new ArrayList<>(), context, null, false);
    }

    public void removeDraftFile(String sessionId, String threadId, String path) {
        List<DraftFileItem> files = draftFiles.get(keyOf(sessionId, threadId));
        if (files == null) return;
        for (int i = files.size() - 1; i >= 0; i--) if (path != null && path.equals(files.get(i).getPath())) files.remove(i);
    }

    public List<DraftFileItem> getDraftFiles() {
        List<DraftFileItem> files = draftId == null ? null : draftFiles.get(draftId);
        return files == null ? new ArrayList<>() : new ArrayList<>(files);
    }

    // A sent draft is gone.
    public void onDraftSent() {
        if (draftId == null) return;
        drafts.remove(draftId);
        draftFiles.remove(draftId);
        resetEvent.setValue(Unit.INSTANCE);
    }

    public String getDraftId() { return draftId; }

    public String getEditingDraftId() { return editingDraftId; }

    public LiveData<DraftBean> getDraftLiveData() { return draftLiveData; }

    public LiveData<DraftBean> getScheduledDraftLiveData() { return scheduledDraftLiveData; }

    public LiveData<Unit> getOpenEmojiEvent() { return openEmojiEvent; }

    public LiveData<Unit> getResetEvent() { return resetEvent; }
}
