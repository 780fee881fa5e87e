/*
 * Binds the cart screen's layout to typed view references. A caller either inflates the layout
 * through inflate, which hands the new view to bind, or passes an already inflated view straight
 * to bind. bind looks up each required child by id in a fixed order and casts it to its expected
 * widget type. If all lookups succeed, it passes the views to the private constructor. The first
 * lookup that finds nothing ends the search, and bind throws an exception that names the missing
 * id. The resulting object holds only final references, so it reflects the view tree as it stood
 * at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garrabex.features.ResourceIds;

/**
 * Holds one final reference per required view of the cart layout, plus the outermost view, which
 * getRoot returns.
 */
public final class CartBinding implements ViewBinding {

    /**
     * Like every public view field here, this is set once by the constructor. It is non-null
     * whenever the object comes from bind, because bind throws before construction if any lookup
     * returns null.
     */
    public final TextInputEditText addressInput;

    public final TextInputEditText affiliateCodeInput;

    public final Button applyCouponButton;

    public final TextView billingErrorText;

    public final Button browseProductsButton;

    public final RecyclerView cartRecyclerView;

    public final Button checkoutButton;

    public final TextInputEditText cityInput;

    public final LinearLayout contentContainer;

    public final AutoCompleteTextView countryInput;

    public final TextInputEditText couponInput;

    public final TextView couponMessageText;

    public final TextView discountText;

    public final TextInputEditText emailInput;

    public final LinearLayout emptyState;

    public final TextView errorText;

    public final TextInputEditText firstNameInput;

    public final TextView gstNoteText;

    public final TextInputEditText gstinInput;

    /**
     * This field sits beside gstinInput in the field list, but it is the last constructor
     * parameter and the last view bind looks up, so its place in the argument lists differs from
     * its place here.
     */
    public final TextInputLayout gstinLayout;

    public final TextView itemCountText;

    public final TextInputEditText lastNameInput;

    public final ProgressBar loadingProgress;

    public final LinearLayout orderItemsContainer;

    public final TextInputEditText phoneInput;

    public final TextInputEditText pinCodeInput;

    public final TextInputEditText stateInput;

    public final TextView subtotalText;

    public final SwipeRefreshLayout swipeRefresh;

    public final TextView totalText;

    /**
     * Private and exposed through getRoot, so the ViewBinding contract returns the layout's
     * outermost view. The FrameLayout type assumes the layout's top element is a FrameLayout.
     */
    private final FrameLayout root;

    /**
     * Private, so bind is the only way to build an instance. The parameters are positional and
     * many share a type, so their order must match the call in bind exactly; swapping two TextView
     * arguments would compile but wire the wrong views.
     */
    private CartBinding(FrameLayout root, TextInputEditText addressInput,
            TextInputEditText affiliateCodeInput, Button applyCouponButton,
            TextView billingErrorText, Button browseProductsButton, RecyclerView cartRecyclerView,
            Button checkoutButton, TextInputEditText cityInput, LinearLayout contentContainer,
            AutoCompleteTextView countryInput, TextInputEditText couponInput,
            TextView couponMessageText, TextView discountText, TextInputEditText emailInput,
            LinearLayout emptyState, TextView errorText, TextInputEditText firstNameInput,
            TextView gstNoteText, TextInputEditText gstinInput, TextView itemCountText,
            TextInputEditText lastNameInput, ProgressBar loadingProgress,
            LinearLayout orderItemsContainer, TextInputEditText phoneInput,
            TextInputEditText pinCodeInput, TextInputEditText stateInput, TextView subtotalText,
            SwipeRefreshLayout swipeRefresh, TextView totalText, TextInputLayout gstinLayout) {
        this.root = root;
        this.addressInput = addressInput;
        this.affiliateCodeInput = affiliateCodeInput;
        this.applyCouponButton = applyCouponButton;
        this.billingErrorText = billingErrorText;
        this.browseProductsButton = browseProductsButton;
        this.cartRecyclerView = cartRecyclerView;
        this.checkoutButton = checkoutButton;
        this.cityInput = cityInput;
        this.contentContainer = contentContainer;
        this.countryInput = countryInput;
        this.couponInput = couponInput;
        this.couponMessageText = couponMessageText;
        this.discountText = discountText;
        this.emailInput = emailInput;
        this.emptyState = emptyState;
        this.errorText = errorText;
        this.firstNameInput = firstNameInput;
        this.gstNoteText = gstNoteText;
        this.gstinInput = gstinInput;
        this.itemCountText = itemCountText;
        this.lastNameInput = lastNameInput;
        this.loadingProgress = loadingProgress;
        this.orderItemsContainer = orderItemsContainer;
        this.phoneInput = phoneInput;
        this.pinCodeInput = pinCodeInput;
        this.stateInput = stateInput;
        this.subtotalText = subtotalText;
        this.swipeRefresh = swipeRefresh;
        this.totalText = totalText;
        // gstinLayout is assigned last because it is the last parameter, not because of any
        // ordering need between fields.
        this.gstinLayout = gstinLayout;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, so callers can use the root's layout
     * methods without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates the cart layout and binds it in one step. When attachToRoot is true, parent must be
     * non-null, because addView is called on it.
     */
    public static CartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Passing false keeps the inflater from attaching the view, so inflate returns the new
        // view itself rather than parent. parent still supplies the layout params the root needs.
        View root = inflater.inflate(ResourceIds.layout.fragment_cart, parent, false);
        // Attaching happens here, after inflation and before binding, so that bind always receives
        // the inflated root and never the parent.
        if (attachToRoot) parent.addView(root);
        return bind(root);
    }

    /**
     * Takes a view that already holds the cart layout, and either returns a complete binding or
     * throws. It never returns null or a partly filled object.
     */
    public static CartBinding bind(View root) {
        // Declared outside the labeled block so that the id of the failed lookup is still readable
        // after the break.
        int id;
        // Each lookup records its id so a missing view can be reported by name.
        missingId: {
        id = ResourceIds.id.addressInput;
        // findChildViewById searches the views below root, so root's own id is never matched. A
        // view found under the right id but of another type makes this cast throw
        // ClassCastException, not the missing-view exception.
        TextInputEditText addressInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (addressInput == null) break missingId;
        id = ResourceIds.id.affiliateCodeInput;
        TextInputEditText affiliateCodeInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (affiliateCodeInput == null) break missingId;
        id = ResourceIds.id.applyCouponButton;
        Button applyCouponButton = (Button) ViewBindings.findChildViewById(root, id);
        if (applyCouponButton == null) break missingId;
        id = ResourceIds.id.billingErrorText;
        TextView billingErrorText = (TextView) ViewBindings.findChildViewById(root, id);
        if (billingErrorText == null) break missingId;
        id = ResourceIds.id.browseProductsButton;
        Button browseProductsButton = (Button) ViewBindings.findChildViewById(root, id);
        if (browseProductsButton == null) break missingId;
        id = ResourceIds.id.cartRecyclerView;
        RecyclerView cartRecyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (cartRecyclerView == null) break missingId;
        id = ResourceIds.id.checkoutButton;
        Button checkoutButton = (Button) ViewBindings.findChildViewById(root, id);
        if (checkoutButton == null) break missingId;
        id = ResourceIds.id.cityInput;
        TextInputEditText cityInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (cityInput == null) break missingId;
        id = ResourceIds.id.contentContainer;
        LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (contentContainer == null) break missingId;
        id = ResourceIds.id.countryInput;
        // The country field is an AutoCompleteTextView, unlike the other address fields, which are
        // TextInputEditText, so the layout must declare that type or the cast fails.
        AutoCompleteTextView countryInput = (AutoCompleteTextView) ViewBindings.findChildViewById(root, id);
        if (countryInput == null) break missingId;
        id = ResourceIds.id.couponInput;
        TextInputEditText couponInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (couponInput == null) break missingId;
        id = ResourceIds.id.couponMessageText;
        TextView couponMessageText = (TextView) ViewBindings.findChildViewById(root, id);
        if (couponMessageText == null) break missingId;
        id = ResourceIds.id.discountText;
        TextView discountText = (TextView) ViewBindings.findChildViewById(root, id);
        if (discountText == null) break missingId;
        id = ResourceIds.id.emailInput;
        TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (emailInput == null) break missingId;
        id = ResourceIds.id.emptyState;
        LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (emptyState == null) break missingId;
        id = ResourceIds.id.errorText;
        TextView errorText = (TextView) ViewBindings.findChildViewById(root, id);
        if (errorText == null) break missingId;
        id = ResourceIds.id.firstNameInput;
        TextInputEditText firstNameInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (firstNameInput == null) break missingId;
        id = ResourceIds.id.gstNoteText;
        TextView gstNoteText = (TextView) ViewBindings.findChildViewById(root, id);
        if (gstNoteText == null) break missingId;
        id = ResourceIds.id.gstinInput;
        TextInputEditText gstinInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (gstinInput == null) break missingId;
        id = ResourceIds.id.itemCountText;
        TextView itemCountText = (TextView) ViewBindings.findChildViewById(root, id);
        if (itemCountText == null) break missingId;
        id = ResourceIds.id.lastNameInput;
        TextInputEditText lastNameInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (lastNameInput == null) break missingId;
        id = ResourceIds.id.loadingProgress;
        ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(root, id);
        if (loadingProgress == null) break missingId;
        id = ResourceIds.id.orderItemsContainer;
        LinearLayout orderItemsContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (orderItemsContainer == null) break missingId;
        id = ResourceIds.id.phoneInput;
        TextInputEditText phoneInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (phoneInput == null) break missingId;
        id = ResourceIds.id.pinCodeInput;
        TextInputEditText pinCodeInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (pinCodeInput == null) break missingId;
        id = ResourceIds.id.stateInput;
        TextInputEditText stateInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (stateInput == null) break missingId;
        id = ResourceIds.id.subtotalText;
        TextView subtotalText = (TextView) ViewBindings.findChildViewById(root, id);
        if (subtotalText == null) break missingId;
        id = ResourceIds.id.swipeRefresh;
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, id);
        if (swipeRefresh == null) break missingId;
        id = ResourceIds.id.totalText;
        TextView totalText = (TextView) ViewBindings.findChildViewById(root, id);
        if (totalText == null) break missingId;
        // This id is read from an R class instead of ResourceIds. It is still stored in id before
        // the lookup, so a missing gstinLayout is reported by name like the others.
        id = com.garrabex.features.R.id.gstinLayout;
        TextInputLayout gstinLayout = (TextInputLayout) ViewBindings.findChildViewById(root, id);
        if (gstinLayout == null) break missingId;
        // The cast assumes the layout's outermost element is a FrameLayout. This return is the
        // only way out of the labeled block other than a break.
        return new CartBinding((FrameLayout) root, addressInput, affiliateCodeInput, applyCouponButton,
                billingErrorText, browseProductsButton, cartRecyclerView, checkoutButton,
                cityInput, contentContainer, countryInput, couponInput, couponMessageText,
                discountText, emailInput, emptyState, errorText, firstNameInput, gstNoteText,
                gstinInput, itemCountText, lastNameInput, loadingProgress, orderItemsContainer,
                phoneInput, pinCodeInput, stateInput, subtotalText, swipeRefresh, totalText, gstinLayout);
        }
        // Reached only through a break, so id holds the id of the first lookup that returned null.
        // For example, if addressInput and affiliateCodeInput are found but applyCouponButton is
        // not, id is the applyCouponButton id and the message ends with its full resource name.
        String resourceName = root.getResources().getResourceName(id);
        // A missing view always surfaces as a NullPointerException, thrown before any binding
        // object exists.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
