// Stands in for a missing part of the meeting SDK: a command the compose box offers (its text and what it runs).
package us.zoom.proguard;

public class CommandItem {
    private final String command;
    private final String description;

    public CommandItem(String command, String description) {
        this.command = command;
        this.description = description;
    }

    public String getCommand() { return command; }

    public String getDescription() { return description; }

    @Override
    public String toString() { return command; }
}
