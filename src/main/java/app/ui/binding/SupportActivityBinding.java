/*
 * Wraps an inflated support-screen layout so callers reach its views through typed fields instead
 * of repeated lookups. inflate and inflateInto both inflate the layout and hand the root to bind.
 * bind looks up all 25 child views in a fixed order and builds the binding only if every lookup
 * succeeds. If any view is missing, it throws and names the first missing ID, so a caller never
 * gets a partly filled binding. The fields are final, so an instance always points at the same
 * views for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garrabex.features.R;

public final class SupportActivityBinding implements ViewBinding {
  /**
   * Holds the inflated root view itself, not a looked-up child, and is exposed only through
   * getRoot.
   */
  private final LinearLayout rootLayout;

  /**
   * Every public field below is assigned once by the private constructor, which only bind calls
   * after all lookups return non-null, so none of them is ever null.
   */
  public final Button attachButton;

  public final ImageButton attachmentClearButton;

  public final TextView attachmentHint;

  public final TextView attachmentName;

  public final LinearLayout attachmentRow;

  public final MaterialAutoCompleteTextView categoryInput;

  public final TextInputEditText emailInput;

  public final TextView errorText;

  public final TextInputEditText messageInput;

  public final TextInputEditText nameInput;

  public final TextView noTicketsText;

  public final TextInputEditText phoneInput;

  public final MaterialCardView recaptchaCard;

  public final FrameLayout recaptchaContainer;

  public final ProgressBar recaptchaLoadingProgress;

  public final WebView recaptchaWebView;

  public final Button sendButton;

  public final TextView supportEmailText;

  public final MaterialAutoCompleteTextView tenantFilterInput;

  public final TextInputLayout tenantFilterLayout;

  public final MaterialAutoCompleteTextView tenantInput;

  public final TextInputLayout tenantInputLayout;

  public final LinearLayout ticketsContainer;

  public final ProgressBar ticketsProgress;

  public final Toolbar toolbar;

  /**
   * Private so that bind is the only way to build an instance, which keeps the all-views-present
   * rule.
   */
  private SupportActivityBinding(LinearLayout rootLayout, Button attachButton,
      ImageButton attachmentClearButton, TextView attachmentHint, TextView attachmentName,
      LinearLayout attachmentRow, MaterialAutoCompleteTextView categoryInput,
      TextInputEditText emailInput, TextView errorText, TextInputEditText messageInput,
      TextInputEditText nameInput, TextView noTicketsText, TextInputEditText phoneInput,
      MaterialCardView recaptchaCard, FrameLayout recaptchaContainer,
      ProgressBar recaptchaLoadingProgress, WebView recaptchaWebView, Button sendButton,
      TextView supportEmailText, MaterialAutoCompleteTextView tenantFilterInput,
      TextInputLayout tenantFilterLayout, MaterialAutoCompleteTextView tenantInput,
      TextInputLayout tenantInputLayout, LinearLayout ticketsContainer, ProgressBar ticketsProgress,
      Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.attachButton = attachButton;
    this.attachmentClearButton = attachmentClearButton;
    this.attachmentHint = attachmentHint;
    this.attachmentName = attachmentName;
    this.attachmentRow = attachmentRow;
    this.categoryInput = categoryInput;
    this.emailInput = emailInput;
    this.errorText = errorText;
    this.messageInput = messageInput;
    this.nameInput = nameInput;
    this.noTicketsText = noTicketsText;
    this.phoneInput = phoneInput;
    this.recaptchaCard = recaptchaCard;
    this.recaptchaContainer = recaptchaContainer;
    this.recaptchaLoadingProgress = recaptchaLoadingProgress;
    this.recaptchaWebView = recaptchaWebView;
    this.sendButton = sendButton;
    this.supportEmailText = supportEmailText;
    this.tenantFilterInput = tenantFilterInput;
    this.tenantFilterLayout = tenantFilterLayout;
    this.tenantInput = tenantInput;
    this.tenantInputLayout = tenantInputLayout;
    this.ticketsContainer = ticketsContainer;
    this.ticketsProgress = ticketsProgress;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes no parent, so LayoutInflater ignores the layout_* attributes on the root element; this
   * suits a root used directly as an activity's content view.
   */
  public static SupportActivityBinding inflate(LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since it is dereferenced for addView;
   * with false it may be null and is used only to build the root's layout params.
   */
  public static SupportActivityBinding inflateInto(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, inflate would return the parent instead of the
    // new root, and bind would then cast the parent to LinearLayout.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      // The root already carries layout params generated from parent by the inflate call above, so
      // it is added with the right params.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout whose descendants include every required ID; a wrong
   * root type gives ClassCastException, and a missing view gives NullPointerException.
   */
  public static SupportActivityBinding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, for the error message.
    int id;
    // Control leaves this block only by returning a binding or by a break to the throw below it.
    missingId: {
      // id is set before each lookup. If it were set after, a failure would report the previous
      // view's name.
      id = R.id.attachButton;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type. A view with this ID but another class fails with ClassCastException, not the
      // missing-view error.
      Button attachButton = ViewBindings.findChildViewById(rootView, id);
      // The first null stops all further lookups. For example, if both attachmentHint and toolbar
      // are absent, the message names attachmentHint only.
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.attachmentClearButton;
      ImageButton attachmentClearButton = ViewBindings.findChildViewById(rootView, id);
      if (attachmentClearButton == null) {
        break missingId;
      }

      id = R.id.attachmentHint;
      TextView attachmentHint = ViewBindings.findChildViewById(rootView, id);
      if (attachmentHint == null) {
        break missingId;
      }

      id = R.id.attachmentName;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachmentRow;
      LinearLayout attachmentRow = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRow == null) {
        break missingId;
      }

      id = R.id.categoryInput;
      MaterialAutoCompleteTextView categoryInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryInput == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.messageInput;
      TextInputEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.noTicketsText;
      TextView noTicketsText = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsText == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.recaptchaCard;
      MaterialCardView recaptchaCard = ViewBindings.findChildViewById(rootView, id);
      if (recaptchaCard == null) {
        break missingId;
      }

      id = R.id.recaptchaContainer;
      FrameLayout recaptchaContainer = ViewBindings.findChildViewById(rootView, id);
      if (recaptchaContainer == null) {
        break missingId;
      }

      id = R.id.recaptchaLoadingProgress;
      ProgressBar recaptchaLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (recaptchaLoadingProgress == null) {
        break missingId;
      }

      id = R.id.recaptchaWebView;
      WebView recaptchaWebView = ViewBindings.findChildViewById(rootView, id);
      if (recaptchaWebView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.supportEmailText;
      TextView supportEmailText = ViewBindings.findChildViewById(rootView, id);
      if (supportEmailText == null) {
        break missingId;
      }

      id = R.id.tenantFilterInput;
      MaterialAutoCompleteTextView tenantFilterInput = ViewBindings.findChildViewById(rootView, id);
      if (tenantFilterInput == null) {
        break missingId;
      }

      id = R.id.tenantFilterLayout;
      // The layout and the input inside it are required separately; finding one says nothing about
      // the other.
      TextInputLayout tenantFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenantFilterLayout == null) {
        break missingId;
      }

      id = R.id.tenantInput;
      MaterialAutoCompleteTextView tenantInput = ViewBindings.findChildViewById(rootView, id);
      if (tenantInput == null) {
        break missingId;
      }

      id = R.id.tenantInputLayout;
      TextInputLayout tenantInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenantInputLayout == null) {
        break missingId;
      }

      id = R.id.ticketsContainer;
      LinearLayout ticketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketsContainer == null) {
        break missingId;
      }

      id = R.id.ticketsProgress;
      ProgressBar ticketsProgress = ViewBindings.findChildViewById(rootView, id);
      if (ticketsProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The last lookup; only when it succeeds does control reach the constructor call.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens only after all 25 lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new SupportActivityBinding((LinearLayout) rootView, attachButton, attachmentClearButton,
          attachmentHint, attachmentName, attachmentRow, categoryInput, emailInput, errorText,
          messageInput, nameInput, noTicketsText, phoneInput, recaptchaCard, recaptchaContainer,
          recaptchaLoadingProgress, recaptchaWebView, sendButton, supportEmailText,
          tenantFilterInput, tenantFilterLayout, tenantInput, tenantInputLayout, ticketsContainer,
          ticketsProgress, toolbar);
    }
    // Converts the failing numeric ID into its full resource name, so the message identifies the
    // view rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so it passes unchanged out through inflate and inflateInto
    // to their caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
