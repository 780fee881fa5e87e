// Stands in for a missing part of the meeting SDK: makes the view model of a draft's chat app cards over its repository.
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.zimmsg.viewmodel.ZmIMChatAppDraftViewModel;

public class ChatAppDraftViewModelFactory implements ViewModelProvider.Factory {
    private final ChatAppDraftRepository repository;

    public ChatAppDraftViewModelFactory(ChatAppDraftRepository repository) { this.repository = repository; }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) { return (T) new ZmIMChatAppDraftViewModel(repository); }
}
