// Stands in for a missing part of the meeting SDK: the compose box's panel controller: which input panels show, and the actions handed to the bound panels.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import us.zoom.zmsg.fragment.composebox.Action;
import us.zoom.zmsg.fragment.composebox.ViewPanel;

public class ComposePanelController {
    private final Set<ViewPanel> shownPanels = new LinkedHashSet<>();
    private final List<PanelBinding> bindings = new ArrayList<>();
    private Action lastAction;

    public void registerBinding(PanelBinding binding) { bindings.add(binding); }

    public void showPanel(ViewPanel panel) { showPanels(new ViewPanel[]{panel}); }

    public void showPanels(ViewPanel[] panels) {
        shownPanels.clear();
        shownPanels.addAll(Arrays.asList(panels));
        for (PanelBinding binding : bindings) binding.onPanelsChanged();
    }

    public void dispatch(Action action) {
        lastAction = action;
        if (action == Action.ResetInputPanel || action == Action.DefaultInputPanel) showPanel(ViewPanel.TextInput);
    }

    public Set<ViewPanel> getShownPanels() { return shownPanels; }

    public Action getLastAction() { return lastAction; }
}
