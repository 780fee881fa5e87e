// Stands in for a missing part of the meeting SDK: the outcome of checking a picked file before it is sent.
package us.zoom.proguard;

public class FileCheckResult {
    private final ChatFile file;
    private final boolean passed;

    public FileCheckResult(ChatFile file, boolean passed) {
        this.file = file;
        this.passed = passed;
    }

    public ChatFile getFile() { return file; }

    public boolean isPassed() { return passed; }
}
