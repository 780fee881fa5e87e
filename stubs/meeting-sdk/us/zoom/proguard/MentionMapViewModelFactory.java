// Stands in for a missing part of the meeting SDK: makes the mention-rules view model of a chat screen.
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MentionMapViewModelFactory implements ViewModelProvider.Factory {
    private final String sessionId;

    public MentionMapViewModelFactory(String sessionId) { this.sessionId = sessionId; }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) { return (T) new MentionMapViewModel(sessionId); }
}
