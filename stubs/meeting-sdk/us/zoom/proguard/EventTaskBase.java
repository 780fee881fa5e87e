// Stands in for a missing part of the meeting SDK: a named task queued to run on a screen.
package us.zoom.proguard;

public abstract class EventTaskBase {
    private final String name;

    public EventTaskBase(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract void run(EventContext context);
}
