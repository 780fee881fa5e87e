// Stands in for a missing part of the meeting SDK: how a panel of the chat screen is set: on, shown, and the fragment it serves.
package us.zoom.proguard;

public class ActionPanelConfig {
    private boolean enabled;
    private boolean visible;
    private Object target;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setTarget(Object target) { this.target = target; }

    public boolean isEnabled() { return enabled; }

    public boolean isVisible() { return visible; }

    public Object getTarget() { return target; }
}
