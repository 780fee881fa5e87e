// Stands in for a missing part of the meeting SDK: commits a chat input's fragment transaction on its fragment manager.
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import java.util.function.Consumer;

public class InputPanelHelper {
    private final FragmentManager fragmentManager;

    public InputPanelHelper(FragmentManager fragmentManager) { this.fragmentManager = fragmentManager; }

    public void commit(Consumer<FragmentTransactionScope> block) {
        FragmentTransactionScope scope = new FragmentTransactionScope(fragmentManager.beginTransaction());
        block.accept(scope);
        scope.commit();
    }
}
