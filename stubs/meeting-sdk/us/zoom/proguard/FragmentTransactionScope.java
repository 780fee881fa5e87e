// Stands in for a missing part of the meeting SDK: one fragment transaction as a helper builds it.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentTransactionScope {
    private final FragmentTransaction transaction;
    private boolean allowStateLoss;

    public FragmentTransactionScope(FragmentTransaction transaction) { this.transaction = transaction; }

    public void setAllowStateLoss(boolean allow) { allowStateLoss = allow; }

    public void setReorderingAllowed(boolean allowed) { transaction.setReorderingAllowed(allowed); }

    public void add(int containerId, Fragment fragment) { transaction.add(containerId, fragment); }

    void commit() {
        if (allowStateLoss) transaction.commitAllowingStateLoss();
        else transaction.commit();
    }
}
