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

    /** The text of a text box as the engine stores it: the text, its place and size on the page and its style. */
    public static final class AnnoTextDataInfo {
        private final String text;
        private final int fontSize;
        private final int padding;
        private final int posX;
        private final int posY;
        private final int width;
        private final int height;
        private final int textWidth;
        private final int textHeight;
        private final int textAlignment;
        private final int textColor;
        private final int lineCount;
        private final boolean isBold;
        private final boolean isItalic;
        private final boolean isUnderLine;

        private AnnoTextDataInfo(Builder b) {
            text = b.text;
            fontSize = b.fontSize;
            padding = b.padding;
            posX = b.posX;
            posY = b.posY;
            width = b.width;
            height = b.height;
            textWidth = b.textWidth;
            textHeight = b.textHeight;
            textAlignment = b.textAlignment;
            textColor = b.textColor;
            lineCount = b.lineCount;
            isBold = b.isBold;
            isItalic = b.isItalic;
            isUnderLine = b.isUnderLine;
        }

        public String getText() { return text; }
        public int getFontSize() { return fontSize; }
        public int getPadding() { return padding; }
        public int getPosX() { return posX; }
        public int getPosY() { return posY; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public int getTextWidth() { return textWidth; }
        public int getTextHeight() { return textHeight; }
        public int getTextAlignment() { return textAlignment; }
        public int getTextColor() { return textColor; }
        public int getLineCount() { return lineCount; }
        public boolean getIsBold() { return isBold; }
        public boolean getIsItalic() { return isItalic; }
        public boolean getIsUnderLine() { return isUnderLine; }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String text = "";
            private int fontSize;
            private int padding;
            private int posX;
            private int posY;
            private int width;
            private int height;
            private int textWidth;
            private int textHeight;
            private int textAlignment;
            private int textColor;
            private int lineCount;
            private boolean isBold;
            private boolean isItalic;
            private boolean isUnderLine;

            public Builder setText(String v) { text = v; return this; }
            public Builder setFontSize(int v) { fontSize = v; return this; }
            public Builder setPadding(int v) { padding = v; return this; }
            public Builder setPosX(int v) { posX = v; return this; }
            public Builder setPosY(int v) { posY = v; return this; }
            public Builder setWidth(int v) { width = v; return this; }
            public Builder setHeight(int v) { height = v; return this; }
            public Builder setTextWidth(int v) { textWidth = v; return this; }
            public Builder setTextHeight(int v) { textHeight = v; return this; }
            public Builder setTextAlignment(int v) { textAlignment = v; return this; }
            public Builder setTextColor(int v) { textColor = v; return this; }
            public Builder setLineCount(int v) { lineCount = v; return this; }
            public Builder setIsBold(boolean v) { isBold = v; return this; }
            public Builder setIsItalic(boolean v) { isItalic = v; return this; }
            public Builder setIsUnderLine(boolean v) { isUnderLine = v; return this; }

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

        private final int color;

        public AnnoTextMenuInfo(int fontSize, boolean bold, boolean italic) {
            this(fontSize, bold, italic, 0);
        }

        public AnnoTextMenuInfo(int fontSize, boolean bold, boolean italic, int color) {
            this.fontSize = fontSize;
            this.bold = bold;
            this.italic = italic;
            this.color = color;
        }

        public int getSize() { return fontSize; }
        public int getColor() { return color; }

        public int getFontSize() { return fontSize; }
        public boolean getBold() { return bold; }
        public boolean getItalic() { return italic; }
    }
}
