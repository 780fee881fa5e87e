/*
 * Holds the values for one view plus its visibility. `bind` applies them through `onBind` and then
 * sets the visibility. Binders compare `hashCode` before and after rebinding to decide whether
 * `dirtyBit` goes into the item's mask.
 */
package us.zoom.feature.mmchat.uicomm.list;

import android.view.View;

import java.util.Objects;

public abstract class MMViewBean<ViewType extends View> {
    public enum Visibility {VISIBLE, INVISIBLE, GONE}

    public Visibility visibility = null;

    @Override
    public int hashCode() {
        // Only visibility is hashed here, so a subclass that does not fold its own fields into the
        // hash has their changes missed by the binder comparison.
        return Objects.hash(visibility);
    }

    public final void reset(){
        // A cleared visibility means a binder that never sets it leaves the view's current
        // visibility alone on `bind`.
        visibility = null;
        onReset();
    }
    protected abstract void onReset();

    protected boolean shouldForceUpdate(){ return false;}


    public final void bind(ViewType view){
        // `onBind` runs first, so a non-null visibility here overrides any visibility change made
        // inside it.
        onBind(view);
        if (visibility != null) {
            int vis;
            switch (visibility) {
                case VISIBLE:
                    vis = View.VISIBLE;
                    break;
                case INVISIBLE:
                    vis = View.INVISIBLE;
                    break;
                case GONE:
                    vis = View.GONE;
                    break;
                default:
                    return;
            }
            view.setVisibility(vis);
        }
    }

    protected abstract void onBind(ViewType view);

    /*package*/ long dirtyBit;

    /**
     * The mask ORed into the item's dirty mask when this bean changes or forces an update.
     */
    public MMViewBean(long dirtyBit){
        this.dirtyBit = dirtyBit;
    }
}
