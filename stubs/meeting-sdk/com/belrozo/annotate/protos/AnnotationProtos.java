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

    /** The text of a text box as the engine stores it. */
    public static final class AnnoTextDataInfo {
        private final String text;

        private AnnoTextDataInfo(Builder b) {
            text = b.text;
        }

        public String getText() { return text; }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String text = "";

            public Builder setText(String v) { text = v; return this; }

            public AnnoTextDataInfo build() {
                return new AnnoTextDataInfo(this);
            }
        }
    }

    /** The text tool's settings that its menu shows. */
    public static final class AnnoTextMenuInfo {
        private final int fontSize;
        private final boolean bold;
        private final boolean italic;

        public AnnoTextMenuInfo(int fontSize, boolean bold, boolean italic) {
            this.fontSize = fontSize;
            this.bold = bold;
            this.italic = italic;
        }

        public int getFontSize() { return fontSize; }
        public boolean getBold() { return bold; }
        public boolean getItalic() { return italic; }
    }
}
