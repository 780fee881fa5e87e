// Stands in for a missing part of the meeting SDK: the chat's file size limit (2 GB) as a validator.
package us.zoom.proguard;

public class FileSizeChecker {
    public static final long MAX_FILE_BYTES = 2L * 1024 * 1024 * 1024;

    public static FileSendValidator getValidator() { return new FileSendValidator(MAX_FILE_BYTES); }
}
