// Stands in for a missing part of the meeting SDK: a file's MIME type from its name (see ZmMimeTypeUtils).
package us.zoom.proguard;

import us.zoom.libtools.utils.ZmMimeTypeUtils;

public class MimeTypes {
    public static String getMimeType(String path) { return ZmMimeTypeUtils.getMimeType(path); }
}
