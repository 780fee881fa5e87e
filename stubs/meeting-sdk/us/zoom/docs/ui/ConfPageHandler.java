// Stands in for a missing part of the meeting SDK: the docs page handler in a meeting, which passes the engine's messages on to the page.
package us.zoom.docs.ui;

import androidx.annotation.NonNull;

import us.zoom.proguard.DocsViewModelBase;
import us.zoom.proguard.MeetingDocsViewModel;

final class ConfPageHandler extends DocsPageHandler {
    ConfPageHandler(@NonNull ZoomDocsUniteLogic logic) {
        super(logic);
    }

    @Override
    DocsViewModelBase bindViewModel(@NonNull Class<? extends DocsViewModelBase> cls) {
        DocsViewModelBase viewModel = super.bindViewModel(cls);
        if (viewModel instanceof MeetingDocsViewModel) {
            ((MeetingDocsViewModel) viewModel).getJsResponseEvents().observe(
                    logic.getFragment().getViewLifecycleOwner(), response -> {
                        String json = response.getJsContent();
                        if (json != null && !json.isEmpty()) {
                            logic.postResult(json);
                        }
                    });
        }
        return viewModel;
    }
}
