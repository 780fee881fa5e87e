// Stands in for a missing part of the meeting SDK: the docs page handler outside meetings.
package us.zoom.docs.ui;

import androidx.annotation.NonNull;

final class PtPageHandler extends DocsPageHandler {
    PtPageHandler(@NonNull ZoomDocsUniteLogic logic) {
        super(logic);
    }
}
