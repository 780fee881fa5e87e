// Stands in for a missing part of the meeting SDK: turns picked URIs into chat files copied under the compose box's file folder; the pair says (first) whether the drafts' size limit was reached, in which case no file is taken, and (second) the files.
package us.zoom.proguard;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class FileTransformer {
    public static Pair<Boolean, List<ChatFile>> transformUris(List<Uri> uris, Context context, long totalSize, String dir) {
        List<ChatFile> files = new ArrayList<>();
        long size = totalSize;
        for (Uri uri : uris) {
            ChatFile file = new ChatFile(uri.toString(), 5).resolveInfo(context, false);
            size += file.getSize();
            if (size > FileSizeChecker.MAX_FILE_BYTES) return new Pair<>(true, new ArrayList<>());
            if (dir != null && file.getLocalPath() == null) {
                String target = new File(dir, file.getName() == null ? "file" : file.getName()).getAbsolutePath();
                if (FileCopier.copyToFile(context, uri, target)) file.setLocalPath(target);
            }
            files.add(file);
        }
        return new Pair<>(false, files);
    }
}
