/*
 * Wraps raw data as a diffable list entry and carries the dirty mask that binders fill.
 * `areItemsTheSame` compares raw keys. `areContentsTheSame` reports a change whenever the other
 * item has any dirty bit, and that same mask is the change payload. `markClean` resets it to zero.
 */
package us.zoom.feature.mmchat.uicomm.list;

import android.view.View;

import us.zoom.proguard.DiffableItem;

public abstract class MMListItem<Key, Raw extends MMListRawData<Key>> implements DiffableItem {
    private static final long UNSET = -1;
    /*package*/ Raw data;
    /*package*/ long bitCount; // raw's version value
    /*package*/ long dirtyMask;

    /*package*/ void markDirty(long mask) {
        // Bits accumulate until `markClean`; marking 2 and then 8 leaves 10.
        dirtyMask |= mask;
    }

    // marks every bit dirty
    /*package*/ void clearDirty() {
        // -1 has all 64 bits set, so `isDirty` is true and every bean bit reads as changed.
        dirtyMask = -1;
    }

    /*package*/ void onSetData() {
    }

    /*package*/ void setData(Raw data) {
        // `onSetData` runs before the new data is stored, so an override still sees the previous
        // data.
        onSetData();
        this.data = data;
    }

    public MMListItem(Raw data) {
        this.data = data;
    }

    public void markClean(){
        dirtyMask = 0;
    }

    public Raw getData(){
        return data;
    }

    public long getDirtyMask(){
        return dirtyMask;
    }

    @Override
    public boolean areItemsTheSame(DiffableItem other) {
        if (!(other instanceof MMListItem)) {
            return false;
        }

        MMListItem<?, ?> otherItem = (MMListItem<?, ?>) other;
        // Needs both items to carry data with a non-null key.
        return data.getKey().equals(otherItem.data.getKey());
    }

    @Override
    public boolean areContentsTheSame(DiffableItem other) {
        if (!(other instanceof MMListItem)) {
            return false;
        }
        MMListItem<?, ?> otherItem = (MMListItem<?, ?>) other;
        // Only the other item's mask is consulted; this item's mask plays no part.
        return otherItem.dirtyMask == 0;
    }

    @Override
    public Object getChangePayload(DiffableItem data) {
        // The payload is the other item's mask, boxed as a `Long`.
        return ((MMListItem<?, ?>) data).dirtyMask;
    }

    protected <ViewType extends View> void bindView(MMViewBean<ViewType> bean, ViewType view) {
        // A null view or bean is skipped.
        if (view != null && bean != null) {
            bean.bind(view);
        }
    }

    public boolean isDirty() {
        return dirtyMask != 0;
    }
}
