// Stands in for a missing part of the meeting SDK: a link with its own label in the compose box's text.
package us.zoom.proguard;

public class HyperlinkSpan extends LinkSpan {
    private final String label;

    public HyperlinkSpan(String url, String label) {
        super(url);
        this.label = label;
    }

    public String getLabel() { return label; }
}
