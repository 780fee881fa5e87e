// Stands in for a missing part of the meeting SDK: a command the compose box offers.
package us.zoom.proguard;

public class CommandItem {
    private final String command;

    public CommandItem(String command) { this.command = command; }

    public String getCommand() { return command; }

    @Override
    public String toString() { return command; }
}
