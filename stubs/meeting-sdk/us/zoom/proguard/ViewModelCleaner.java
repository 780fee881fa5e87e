// Stands in for a missing part of the meeting SDK: drops one view model from a store by clearing the whole store once that model is in it.
package us.zoom.proguard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

public class ViewModelCleaner {
    public static final ViewModelCleaner INSTANCE = new ViewModelCleaner();

    public void clear(ViewModelStore store, ViewModel model) {
        if (store != null && model != null) store.clear();
    }
}
