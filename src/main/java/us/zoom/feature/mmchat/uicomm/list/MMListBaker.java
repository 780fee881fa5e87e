/*
 * Turns raw list data into list items and records which view beans need rebinding. The constructor
 * collects the subclass's binders, each with a `BitSet` of the raw-data bits it depends on. `bake`
 * creates an item with every bit set and runs the binders. `applyBinders` runs only binders whose
 * bits intersect the raw data's current bits. A binder resets its bean and rebinds it from raw
 * data; if the hash changed or an update is forced, it ORs the bean's dirty bit into the item's
 * mask.
 */
package us.zoom.feature.mmchat.uicomm.list;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import us.zoom.proguard.ZmLog;

public abstract class MMListBaker<Key, Raw extends MMListRawData<Key>, Bean extends MMListItem<Key, Raw>> {
    private static final String TAG = "MMListBaker";
    private static final boolean DEBUG = false;
    public abstract class BeanBinder<V extends MMViewBean<?>> {
        BitSet dirtyBits;

        public BeanBinder() {
            // Called from the constructor, before subclass field initialisers run, so the returned
            // set cannot rely on subclass fields.
            dirtyBits = createDirtyBits();
        }

        protected abstract BitSet createDirtyBits();

        protected abstract V createBean(Bean item);

        protected abstract void bindBean(V bean, Raw item);

        public void bind(Bean item, Raw raw) {
            V bean = createBean(item);
            if (bean != null) {
                // Hashing before `reset` lets the rebound hash reveal a change; for example,
                // visibility going from VISIBLE to GONE normally alters `Objects.hash` and marks
                // the bit.
                int oldHash = bean.hashCode();
                bean.reset();
                bindBean(bean, raw);
                // With equal hashes and no forced update the mask is left untouched, so an
                // unchanged bean adds nothing to the item's mask.
                if (bean.shouldForceUpdate() || oldHash != bean.hashCode()){
                    item.markDirty(bean.dirtyBit);
                }
            }
        }
    }

    /**
     * Binds several beans per item. Its `bind` uses `createBeans` and `bindBeans`, so the
     * single-bean hooks are final no-ops.
     */
    public abstract class ListBeanBinder extends BeanBinder<MMViewBean<?>> {
        protected ListBeanBinder() {
            super();
        }

        @Override
        protected final MMViewBean<?> createBean(Bean item) {
            return null;
        }

        @Override
        protected final void bindBean(MMViewBean<?> bean, Raw raw) {

        }

        @Override
        public void bind(Bean item, Raw raw) {
            List<MMViewBean<?>> beans = createBeans(item);
            if (beans != null && !beans.isEmpty()) {
                int size = beans.size();
                int[] hashArr = new int[size];

                // Every bean is hashed and reset before `bindBeans` runs, so `bindBeans` receives
                // the whole list already cleared.
                for (int i = 0; i < size; i++) {
                    MMViewBean<?> bean = beans.get(i);
                    hashArr[i] = bean.hashCode();
                    bean.reset();
                }
                bindBeans(beans, raw);

                // Collects the bits of changed beans only; for example, beans with bits 1 and 4
                // where only the second changed give `dm` = 4.
                int dm = 0;
                for(int i = 0; i < size; i++){
                    MMViewBean<?> bean = beans.get(i);
                    if (bean.shouldForceUpdate() || hashArr[i] != bean.hashCode()){
                        dm |= bean.dirtyBit;
                    }
                }
                item.markDirty(dm);
            }
        }

        protected abstract void bindBeans(List<MMViewBean<?>> beans, Raw raw);

        protected abstract List<MMViewBean<?>> createBeans(Bean item);
    }

    protected abstract void createBinders(List<BeanBinder<?>> result);

    protected abstract Bean createItem(Raw raw);

    protected abstract String getName();

    private final String bakerName;

    private final List<BeanBinder<?>> binders;

    /**
     * Setting all bits forces every binder to run for a new item, whatever bits the raw data
     * arrived with.
     */
    public final Bean bake(Raw raw) {
        Bean item = createItem(raw);
        if (item != null) {
            item.data.setAllBits();
            applyBinders(item);
        }
        return item;
    }

    public final void applyBinders(Bean item) {
        // Raw data with no bits set skips binding and leaves `bitCount` unchanged.
        if (item.data.isUnchanged()) {
            return;
        }

        for (BeanBinder<?> binder : binders) {
            if (item.data.intersects(binder.dirtyBits)) {
                binder.bind(item, item.data);
            }
        }
        // Records the raw data version that was last bound into the beans.
        item.bitCount = item.data.getVersion();
    }

    public MMListBaker(){
        binders = new ArrayList<>();
        // `getName` and `createBinders` are abstract calls made during construction, before
        // subclass field initialisers have run.
        bakerName = getName();
        createBinders(binders);
        ZmLog.info(TAG, "Baker list:");
        for(BeanBinder<?> binder : binders){
            ZmLog.info(TAG, "Baker@" + binder + ": " + binder.dirtyBits);
        }
    }

}
