// Stands in for a missing part of the meeting SDK: an event for the compose box from its view model (its kind and text).
package us.zoom.proguard;

public class InputEvent {
    private final int type;
    private final String text;

    public InputEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() { return type; }

    public String getText() { return text; }
}
