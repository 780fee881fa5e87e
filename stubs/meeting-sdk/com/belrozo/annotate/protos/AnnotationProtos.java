// Stands in for a missing part of the meeting SDK: the annotation engine's protocol messages, as plain immutable values
// with builders.
package com.belrozo.annotate.protos;

public final class AnnotationProtos {
    private AnnotationProtos() {
    }

    /** An annotation event: its type, the tool and colour it reports and whether the bar or pointer shows. */
    public static final class AnnoEventInfo {
        private final int eventType;
        private final int toolType;
        private final boolean colorValid;
        private final int color;
        private final boolean showBar;
        private final boolean showPoint;

        private AnnoEventInfo(Builder b) {
            eventType = b.eventType;
            toolType = b.toolType;
            colorValid = b.colorValid;
            color = b.color;
            showBar = b.showBar;
            showPoint = b.showPoint;
        }

        public int getEventType() { return eventType; }
        public int getToolType() { return toolType; }
        public boolean getColorValid() { return colorValid; }
        public int getColor() { return color; }
        public boolean getShowBar() { return showBar; }
        public boolean getShowPoint() { return showPoint; }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int eventType;
            private int toolType;
            private boolean colorValid;
            private int color;
            private boolean showBar;
            private boolean showPoint;

            public Builder setEventType(int v) { eventType = v; return this; }
            public Builder setToolType(int v) { toolType = v; return this; }
            public Builder setColorValid(boolean v) { colorValid = v; return this; }
            public Builder setColor(int v) { color = v; return this; }
            public Builder setShowBar(boolean v) { showBar = v; return this; }
            public Builder setShowPoint(boolean v) { showPoint = v; return this; }

            public AnnoEventInfo build() {
                return new AnnoEventInfo(this);
            }
        }
    }
}
