// Stands in for a missing part of the meeting SDK: the compose box's input view model: sentence completions, input events and smart replies, which come from the engine's AI service (absent here), and whether the box holds content.
package us.zoom.proguard;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class InputViewModel extends ViewModel {
    private final MutableLiveData<SentenceCompletionEvent> completionEvents = new MutableLiveData<>();
    private final MutableLiveData<InputEvent> inputEvents = new MutableLiveData<>();
    private final MutableLiveData<List<String>> smartReplies = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasContent = new MutableLiveData<>(false);

    public void setHasContent(boolean value) { hasContent.setValue(value); }


    // No AI service to complete the sentence.
    public SuggestionResult requestCompletion(Context context, String text, String sessionId, String threadId) { return null; }

    public LiveData<SentenceCompletionEvent> getCompletionEvents() { return completionEvents; }

    public LiveData<InputEvent> getInputEvents() { return inputEvents; }

    public LiveData<List<String>> getSmartReplies() { return smartReplies; }
}
