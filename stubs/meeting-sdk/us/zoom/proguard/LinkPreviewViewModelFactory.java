// Stands in for a missing part of the meeting SDK: makes the compose box's link-preview view model over its repositories and clipboard.
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LinkPreviewViewModelFactory implements ViewModelProvider.Factory {
    private final ContactRepository contactRepository;
    private final ChatInfoRepository chatInfoRepository;
    private final ClipboardProvider clipboardProvider;

    public LinkPreviewViewModelFactory(ContactRepository contactRepository, ChatInfoRepository chatInfoRepository, ClipboardProvider clipboardProvider) {
        this.contactRepository = contactRepository;
        this.chatInfoRepository = chatInfoRepository;
        this.clipboardProvider = clipboardProvider;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new LinkPreviewViewModel(contactRepository, chatInfoRepository, clipboardProvider);
    }
}
