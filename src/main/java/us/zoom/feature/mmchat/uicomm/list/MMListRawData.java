/*
 * Holds a `BitSet` of changed fields for one raw record. It starts with every bit set, and binders
 * intersect it with their own sets to decide whether to run.
 */
package us.zoom.feature.mmchat.uicomm.list;

import java.util.BitSet;

import us.zoom.proguard.FilterItem;

public abstract class MMListRawData<Key> implements FilterItem<Key> {
    protected final BitSet bits;

    public MMListRawData() {
        // Runs inside the constructor, so subclass fields are not yet initialised when
        // `getBitCount` is called.
        int bitCount = getBitCount();
        bits = new BitSet(bitCount);
        setAllBits();
    }

    final void clearBits() {
        bits.clear();
    }

    protected final void setBit(int index) {
        bits.set(index);
    }

    final void setAllBits() {
        // Sets indices 0 through `getBitCount()-1`; a count of 5 sets bits 0–4.
        bits.set(0, getBitCount(), true);
    }

    public final boolean hasBits() {
        return !bits.isEmpty();
    }

    @Override
    public final boolean isUnchanged() {
        return bits.isEmpty();
    }

    public final boolean intersects(BitSet other) {
        return bits.intersects(other);
    }

    protected abstract long getVersion();

    protected abstract int getBitCount();
}
