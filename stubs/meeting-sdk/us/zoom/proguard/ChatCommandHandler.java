// Stands in for a missing part of the meeting SDK: handles the links and phone numbers tapped in a chat's messages.
package us.zoom.proguard;

public interface ChatCommandHandler {
    // True when the link was taken (opened, or refused with a message).
    boolean onClickLink(String link);
}
