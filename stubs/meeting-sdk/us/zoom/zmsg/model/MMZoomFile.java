// Stands in for a missing part of the meeting SDK: a file shared in a chat, as the engine describes it.
package us.zoom.zmsg.model;

public class MMZoomFile {
    public String fileId;
    public String fileName;
}
