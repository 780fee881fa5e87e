// Stands in for a missing part of the meeting SDK: what the command popup asks for: the session, whether it is a meeting group or E2E, a filter and the asking screen.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class SlashCommandRequest {
    private final String sessionId;
    private boolean pmc;
    private boolean e2e;
    private String filter;
    private Fragment fragment;

    public SlashCommandRequest(String sessionId) { this.sessionId = sessionId; }

    public SlashCommandRequest setPmc(boolean pmc) { this.pmc = pmc; return this; }

    public SlashCommandRequest setE2E(boolean e2e) { this.e2e = e2e; return this; }

    public SlashCommandRequest setFilter(String filter) { this.filter = filter; return this; }

    public SlashCommandRequest setFragment(Fragment fragment) { this.fragment = fragment; return this; }
}
