// Stands in for a missing part of the meeting SDK: the handler of the links and phone numbers in a chat's messages (no message
// rows are drawn without the engine, so nothing taps one).
package us.zoom.proguard;

public interface ChatCommandHandler {
}
