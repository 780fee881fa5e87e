// Stands in for a missing part of the meeting SDK: a file that failed the attachment checks: its check result and path.
package us.zoom.proguard;

import java.util.Objects;

public class FileError {
    private final int type;
    private final String path;

    public FileError(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() { return type; }

    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileError && ((FileError) o).type == type && Objects.equals(((FileError) o).path, path);
    }

    @Override
    public int hashCode() { return Objects.hash(type, path); }
}
