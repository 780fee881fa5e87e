// Stands in for a missing part of the meeting SDK: where a sent message goes in a thread: the thread's guid, server time and owner.
package us.zoom.proguard;

public class ForwardRequest {
    public static class Builder {
        final String threadGuid;
        final long threadTime;
        final String threadOwnerJid;

        public Builder(String threadGuid, long threadTime, String threadOwnerJid) {
            this.threadGuid = threadGuid;
            this.threadTime = threadTime;
            this.threadOwnerJid = threadOwnerJid;
        }
    }
}
