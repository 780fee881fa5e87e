// Stands in for a missing part of the meeting SDK: the paths of the photos a picker hands back.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;
import us.zoom.zmsg.photopicker.PhotoInfo;

public final class PhotoInfoUtils {
    private PhotoInfoUtils() {}

    public static List<String> toPathList(List<?> photos) {
        List<String> paths = new ArrayList<>();
        if (photos == null) return paths;
        for (Object photo : photos) {
            if (photo instanceof PhotoInfo && ((PhotoInfo) photo).getPath() != null) paths.add(((PhotoInfo) photo).getPath());
        }
        return paths;
    }
}
