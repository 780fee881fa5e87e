// Stands in for a missing part of the meeting SDK: the files picked for one send, with the outcome of checking each.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class FileSelection {
    private final List<FileCheckResult> checkResults = new ArrayList<>();

    public void addCheckResult(FileCheckResult result) { checkResults.add(result); }

    public List<FileCheckResult> getFailed() {
        List<FileCheckResult> failed = new ArrayList<>();
        for (FileCheckResult result : checkResults) if (!result.isPassed()) failed.add(result);
        return failed;
    }
}
