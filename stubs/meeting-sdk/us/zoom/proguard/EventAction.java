// Stands in for a missing part of the meeting SDK: an event queued for a screen, run against it once it can take it.
package us.zoom.proguard;

public abstract class EventAction {
    private final String name;

    public EventAction(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract void run(EventTaskUI ui);
}
