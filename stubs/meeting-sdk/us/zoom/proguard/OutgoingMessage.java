// Stands in for a missing part of the meeting SDK: a message on its way out, with the images and files it carries.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class OutgoingMessage {
    private final List<MessageFileItem> imageItems = new ArrayList<>();
    private final List<MessageFileItem> fileItems = new ArrayList<>();

    public List<MessageFileItem> getImageItems() { return imageItems; }

    public List<MessageFileItem> getFileItems() { return fileItems; }
}
