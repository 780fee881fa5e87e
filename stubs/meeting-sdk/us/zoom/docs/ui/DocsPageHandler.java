// Stands in for a missing part of the meeting SDK: joins a docs page's view model to its page logic.
package us.zoom.docs.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.DocsViewModelBase;

abstract class DocsPageHandler {
    final ZoomDocsUniteLogic logic;

    DocsPageHandler(@NonNull ZoomDocsUniteLogic logic) {
        this.logic = logic;
    }

    DocsViewModelBase bindViewModel(@NonNull Class<? extends DocsViewModelBase> cls) {
        return new ViewModelProvider(logic.getFragment()).get(cls);
    }

    void unbindViewModel(Class<? extends DocsViewModelBase> cls) {
    }

    // Hands a message to the page's script.
    void postMessage(@NonNull DocsViewModelBase.JsMessage message) {
        String json = message.toJson();
        if (json != null) {
            logic.postResult(json);
        }
    }
}
