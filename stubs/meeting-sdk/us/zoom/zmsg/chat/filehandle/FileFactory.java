// Stands in for a missing part of the meeting SDK: the chat's file handling: which picked files must first be copied to a local file.
package us.zoom.zmsg.chat.filehandle;

public class FileFactory {
    // Content and remote URIs need a local copy before sending; plain paths do not.
    public static boolean needsTransform(String source) {
        return source != null && source.contains("://") && !source.startsWith("file://");
    }
}
