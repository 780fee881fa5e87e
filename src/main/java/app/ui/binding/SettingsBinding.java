/*
 * Holds typed references to the views the settings screen uses, rooted in a ScrollView. inflate
 * builds the tree from the settings layout and passes its root to bind. bind looks up sixty-one
 * ids one after another, casts each found view to its field type, and wraps ten sections in
 * NotificationSettingBinding objects. Only after all of that does it call the private constructor.
 * One absent id aborts the whole bind with an exception naming it, so a caller gets either a
 * holder with every field set or nothing; all fields are final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.garrabex.features.ResourceIds;

/** ViewBinding for {@code fragment_settings.xml}. */
public final class SettingsBinding implements ViewBinding {
    /**
     * Root of the tree. bind casts the view it receives to ScrollView only at the very end, so a
     * layout whose top element is another type fails there with ClassCastException even when every
     * child id was found.
     */
    private final ScrollView root;

    /**
     * Each public field is set once by the constructor and holds the view found under the id of
     * the same name, cast to the declared type. The layout element must be that type or a
     * subclass, or bind fails at the cast.
     */
    public final LinearLayout activityLogContainer;

    public final TextInputEditText addressInput;

    /**
     * ProgressBar fields are only found and stored; this class never shows, hides or updates any
     * view it holds.
     */
    public final ProgressBar addressProgress;

    public final TextInputEditText bioInput;

    public final TextInputEditText birthDateInput;

    /**
     * Button fields accept any view whose class extends Button, such as a material button. A plain
     * TextView under one of these ids fails the cast in bind.
     */
    public final Button cancelAddressButton;

    public final Button cancelPersonalButton;

    public final Button changePasswordButton;

    public final TextInputEditText cityInput;

    public final TextInputEditText confirmNewPasswordInput;

    public final TextInputEditText countryInput;

    public final TextInputEditText currentPasswordInput;

    /**
     * The tab-content fields are LinearLayout references. bind only finds and casts them and sets
     * no visibility, so which section is shown is decided elsewhere.
     */
    public final LinearLayout dangerZoneTabContent;

    public final Button deleteAccountButton;

    public final TextView deviceCountText;

    public final LinearLayout devicesContainer;

    public final ProgressBar devicesProgress;

    public final LinearLayout devicesTabContent;

    public final Button disconnectGoogleButton;

    public final TextInputEditText emailInput;

    /**
     * ImageView fields accept any ImageView subclass, so a compat or material image view in the
     * layout still binds.
     */
    public final ImageView emailVerifiedIcon;

    public final Button faceEnrollButton;

    public final TextView faceEnrollStatus;

    /**
     * The cast in bind needs the androidx CardView or a subclass of it, such as the material card
     * view; another container under this id throws ClassCastException.
     */
    public final CardView faceVerificationCard;

    public final TextInputEditText fullNameInput;

    /**
     * genderInput is typed as AutoCompleteTextView rather than a text-input field, so the element
     * under that id must be that class or a subclass for the cast to succeed.
     */
    public final AutoCompleteTextView genderInput;

    public final LinearLayout linkedAccountTabContent;

    public final TextView linkedGoogleEmailText;

    public final Button logoutButton;

    public final TextInputEditText newPasswordInput;

    /**
     * The notif fields and the two toggle fields hold NotificationSettingBinding objects, not
     * views. Each wraps the view found under its id, and the views inside that section are reached
     * through that nested binding.
     */
    public final NotificationSettingBinding notifCourseUpdates;

    public final NotificationSettingBinding notifEnablePush;

    public final NotificationSettingBinding notifNewCourses;

    public final NotificationSettingBinding notifOrderUpdates;

    public final NotificationSettingBinding notifPromotional;

    public final NotificationSettingBinding notifQanda;

    public final NotificationSettingBinding notifReminders;

    public final NotificationSettingBinding notifWeeklyDigest;

    public final LinearLayout notificationsTabContent;

    public final ProgressBar personalProgress;

    public final TextInputEditText phoneInput;

    public final ImageView phoneVerifiedIcon;

    public final TextInputEditText pinCodeInput;

    public final LinearLayout profileTabContent;

    public final Button saveAddressButton;

    public final Button savePersonalButton;

    public final TextView securityMessageText;

    public final ProgressBar securityProgress;

    public final LinearLayout securityTabContent;

    public final TextView settingsMessageText;

    public final TextInputEditText stateInput;

    /**
     * Tab labels are typed only as TextView. Because Button extends TextView, the layout may use
     * either for a label and the cast still succeeds.
     */
    public final TextView tabDangerZone;

    public final TextView tabDevices;

    public final TextView tabLinkedAccount;

    public final TextView tabNotifications;

    public final TextView tabProfile;

    public final TextView tabSecurity;

    public final LinearLayout tabsContainer;

    /**
     * toggleEnable2fa and toggleLoginAlerts use the same nested binding type as the notif fields.
     * Whatever NotificationSettingBinding.bind requires of a section therefore applies to these
     * two as well.
     */
    public final NotificationSettingBinding toggleEnable2fa;

    public final NotificationSettingBinding toggleLoginAlerts;

    public final TextView welcomeText;

    /**
     * Private, so bind is the only way to build an instance. bind returns only after every lookup
     * succeeded, so no field of a constructed object is null.
     */
    private SettingsBinding(
        ScrollView rootView,
        LinearLayout activityLogContainer,
        TextInputEditText addressInput,
        ProgressBar addressProgress,
        TextInputEditText bioInput,
        TextInputEditText birthDateInput,
        Button cancelAddressButton,
        Button cancelPersonalButton,
        Button changePasswordButton,
        TextInputEditText cityInput,
        TextInputEditText confirmNewPasswordInput,
        TextInputEditText countryInput,
        TextInputEditText currentPasswordInput,
        LinearLayout dangerZoneTabContent,
        Button deleteAccountButton,
        TextView deviceCountText,
        LinearLayout devicesContainer,
        ProgressBar devicesProgress,
        LinearLayout devicesTabContent,
        Button disconnectGoogleButton,
        TextInputEditText emailInput,
        ImageView emailVerifiedIcon,
        Button faceEnrollButton,
        TextView faceEnrollStatus,
        CardView faceVerificationCard,
        TextInputEditText fullNameInput,
        AutoCompleteTextView genderInput,
        LinearLayout linkedAccountTabContent,
        TextView linkedGoogleEmailText,
        Button logoutButton,
        TextInputEditText newPasswordInput,
        NotificationSettingBinding notifCourseUpdates,
        NotificationSettingBinding notifEnablePush,
        NotificationSettingBinding notifNewCourses,
        NotificationSettingBinding notifOrderUpdates,
        NotificationSettingBinding notifPromotional,
        NotificationSettingBinding notifQanda,
        NotificationSettingBinding notifReminders,
        NotificationSettingBinding notifWeeklyDigest,
        LinearLayout notificationsTabContent,
        ProgressBar personalProgress,
        TextInputEditText phoneInput,
        ImageView phoneVerifiedIcon,
        TextInputEditText pinCodeInput,
        LinearLayout profileTabContent,
        Button saveAddressButton,
        Button savePersonalButton,
        TextView securityMessageText,
        ProgressBar securityProgress,
        LinearLayout securityTabContent,
        TextView settingsMessageText,
        TextInputEditText stateInput,
        TextView tabDangerZone,
        TextView tabDevices,
        TextView tabLinkedAccount,
        TextView tabNotifications,
        TextView tabProfile,
        TextView tabSecurity,
        LinearLayout tabsContainer,
        NotificationSettingBinding toggleEnable2fa,
        NotificationSettingBinding toggleLoginAlerts,
        TextView welcomeText
    ) {
        // Plain assignments with no checks; every reference arrives already checked for null and
        // cast by bind.
        this.root = rootView;
        this.activityLogContainer = activityLogContainer;
        this.addressInput = addressInput;
        this.addressProgress = addressProgress;
        this.bioInput = bioInput;
        this.birthDateInput = birthDateInput;
        this.cancelAddressButton = cancelAddressButton;
        this.cancelPersonalButton = cancelPersonalButton;
        this.changePasswordButton = changePasswordButton;
        this.cityInput = cityInput;
        this.confirmNewPasswordInput = confirmNewPasswordInput;
        this.countryInput = countryInput;
        this.currentPasswordInput = currentPasswordInput;
        this.dangerZoneTabContent = dangerZoneTabContent;
        this.deleteAccountButton = deleteAccountButton;
        this.deviceCountText = deviceCountText;
        this.devicesContainer = devicesContainer;
        this.devicesProgress = devicesProgress;
        this.devicesTabContent = devicesTabContent;
        this.disconnectGoogleButton = disconnectGoogleButton;
        this.emailInput = emailInput;
        this.emailVerifiedIcon = emailVerifiedIcon;
        this.faceEnrollButton = faceEnrollButton;
        this.faceEnrollStatus = faceEnrollStatus;
        this.faceVerificationCard = faceVerificationCard;
        this.fullNameInput = fullNameInput;
        this.genderInput = genderInput;
        this.linkedAccountTabContent = linkedAccountTabContent;
        this.linkedGoogleEmailText = linkedGoogleEmailText;
        this.logoutButton = logoutButton;
        this.newPasswordInput = newPasswordInput;
        this.notifCourseUpdates = notifCourseUpdates;
        this.notifEnablePush = notifEnablePush;
        this.notifNewCourses = notifNewCourses;
        this.notifOrderUpdates = notifOrderUpdates;
        this.notifPromotional = notifPromotional;
        this.notifQanda = notifQanda;
        this.notifReminders = notifReminders;
        this.notifWeeklyDigest = notifWeeklyDigest;
        this.notificationsTabContent = notificationsTabContent;
        this.personalProgress = personalProgress;
        this.phoneInput = phoneInput;
        this.phoneVerifiedIcon = phoneVerifiedIcon;
        this.pinCodeInput = pinCodeInput;
        this.profileTabContent = profileTabContent;
        this.saveAddressButton = saveAddressButton;
        this.savePersonalButton = savePersonalButton;
        this.securityMessageText = securityMessageText;
        this.securityProgress = securityProgress;
        this.securityTabContent = securityTabContent;
        this.settingsMessageText = settingsMessageText;
        this.stateInput = stateInput;
        this.tabDangerZone = tabDangerZone;
        this.tabDevices = tabDevices;
        this.tabLinkedAccount = tabLinkedAccount;
        this.tabNotifications = tabNotifications;
        this.tabProfile = tabProfile;
        this.tabSecurity = tabSecurity;
        this.tabsContainer = tabsContainer;
        this.toggleEnable2fa = toggleEnable2fa;
        this.toggleLoginAlerts = toggleLoginAlerts;
        this.welcomeText = welcomeText;
    }

    /**
     * Narrows the ViewBinding return type from View to ScrollView, so callers can use scroll
     * methods on the root without a cast. It returns the same object that was passed to bind.
     */
    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Inflates with attach false so that bind receives the layout's own root, not the parent.
     * Passing parent still lets the inflater build layout parameters for that root. When
     * attachToParent is true the root is added afterwards, so a null parent then throws at
     * addView.
     */
    public static SettingsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view that already contains the settings tree, not only one produced by inflate.
     * Lookups run in a fixed order, one per field, and stop at the first miss.
     */
    public static SettingsBinding bind(View rootView) {
        // Declared outside the labeled block so it keeps its value after a break and can be turned
        // into a name for the error message.
        int id;
        // The labeled block gives every failed lookup a single exit: break jumps past the return
        // to the throw at the end. Example: if both bioInput and welcomeText are absent, the
        // bioInput step breaks first while id still holds its value, so the message names
        // bioInput. welcomeText is never searched.
        missingId: {
            id = ResourceIds.id.activityLogContainer;
            // findChildViewById searches the children of rootView and their descendants and
            // returns null when the id is absent. Casting null is allowed, so the null check after
            // the cast still catches a missing view. A view of the wrong class throws
            // ClassCastException here instead of the missing-view exception.
            LinearLayout activityLogContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (activityLogContainer == null) {
                break missingId;
            }

            id = ResourceIds.id.addressInput;
            // Text-input fields are cast to TextInputEditText, the material subclass of EditText,
            // so a plain EditText under one of these ids throws ClassCastException.
            TextInputEditText addressInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }

            id = ResourceIds.id.addressProgress;
            ProgressBar addressProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (addressProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.bioInput;
            TextInputEditText bioInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (bioInput == null) {
                break missingId;
            }

            id = ResourceIds.id.birthDateInput;
            TextInputEditText birthDateInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (birthDateInput == null) {
                break missingId;
            }

            id = ResourceIds.id.cancelAddressButton;
            Button cancelAddressButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelAddressButton == null) {
                break missingId;
            }

            id = ResourceIds.id.cancelPersonalButton;
            Button cancelPersonalButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelPersonalButton == null) {
                break missingId;
            }

            id = ResourceIds.id.changePasswordButton;
            Button changePasswordButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (changePasswordButton == null) {
                break missingId;
            }

            id = ResourceIds.id.cityInput;
            TextInputEditText cityInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (cityInput == null) {
                break missingId;
            }

            id = ResourceIds.id.confirmNewPasswordInput;
            TextInputEditText confirmNewPasswordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (confirmNewPasswordInput == null) {
                break missingId;
            }

            id = ResourceIds.id.countryInput;
            TextInputEditText countryInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (countryInput == null) {
                break missingId;
            }

            id = ResourceIds.id.currentPasswordInput;
            TextInputEditText currentPasswordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordInput == null) {
                break missingId;
            }

            id = ResourceIds.id.dangerZoneTabContent;
            LinearLayout dangerZoneTabContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dangerZoneTabContent == null) {
                break missingId;
            }

            id = ResourceIds.id.deleteAccountButton;
            Button deleteAccountButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountButton == null) {
                break missingId;
            }

            id = ResourceIds.id.deviceCountText;
            TextView deviceCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deviceCountText == null) {
                break missingId;
            }

            id = ResourceIds.id.devicesContainer;
            LinearLayout devicesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (devicesContainer == null) {
                break missingId;
            }

            id = ResourceIds.id.devicesProgress;
            ProgressBar devicesProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (devicesProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.devicesTabContent;
            LinearLayout devicesTabContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (devicesTabContent == null) {
                break missingId;
            }

            id = ResourceIds.id.disconnectGoogleButton;
            Button disconnectGoogleButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (disconnectGoogleButton == null) {
                break missingId;
            }

            id = ResourceIds.id.emailInput;
            TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = ResourceIds.id.emailVerifiedIcon;
            ImageView emailVerifiedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (emailVerifiedIcon == null) {
                break missingId;
            }

            id = ResourceIds.id.faceEnrollButton;
            Button faceEnrollButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (faceEnrollButton == null) {
                break missingId;
            }

            id = ResourceIds.id.faceEnrollStatus;
            TextView faceEnrollStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (faceEnrollStatus == null) {
                break missingId;
            }

            // As with the other casts, a different container under this id throws
            // ClassCastException, and that message does not name the id the way the missing-view
            // path does.
            id = ResourceIds.id.faceVerificationCard;
            CardView faceVerificationCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (faceVerificationCard == null) {
                break missingId;
            }

            id = ResourceIds.id.fullNameInput;
            TextInputEditText fullNameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (fullNameInput == null) {
                break missingId;
            }

            // TextInputEditText is not a subclass of AutoCompleteTextView, so the two input types
            // cannot stand in for each other under these ids.
            id = ResourceIds.id.genderInput;
            AutoCompleteTextView genderInput = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (genderInput == null) {
                break missingId;
            }

            id = ResourceIds.id.linkedAccountTabContent;
            LinearLayout linkedAccountTabContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linkedAccountTabContent == null) {
                break missingId;
            }

            id = ResourceIds.id.linkedGoogleEmailText;
            TextView linkedGoogleEmailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (linkedGoogleEmailText == null) {
                break missingId;
            }

            id = ResourceIds.id.logoutButton;
            Button logoutButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }

            id = ResourceIds.id.newPasswordInput;
            TextInputEditText newPasswordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (newPasswordInput == null) {
                break missingId;
            }

            id = ResourceIds.id.notifCourseUpdates;
            // Sections are fetched as a plain View with no cast, then passed to
            // NotificationSettingBinding.bind, which does its own work inside that section. Any
            // failure in that call comes from that call itself, not from the throw at the end of
            // this method.
            View notifCourseUpdatesBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindnotifCourseUpdates;
            // The if-else keeps the Bind variable definitely assigned on the only path that
            // continues. The compiler requires this before the variable can be passed to the
            // constructor.
            if (notifCourseUpdatesBinding == null) {
                break missingId;
            } else {
                BindnotifCourseUpdates = NotificationSettingBinding.bind(notifCourseUpdatesBinding);
            }

            id = ResourceIds.id.notifEnablePush;
            View notifEnablePushBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindnotifEnablePush;
            if (notifEnablePushBinding == null) {
                break missingId;
            } else {
                BindnotifEnablePush = NotificationSettingBinding.bind(notifEnablePushBinding);
            }

            id = ResourceIds.id.notifNewCourses;
            View notifNewCoursesBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindnotifNewCourses;
            if (notifNewCoursesBinding == null) {
                break missingId;
            } else {
                BindnotifNewCourses = NotificationSettingBinding.bind(notifNewCoursesBinding);
            }

            id = ResourceIds.id.notifOrderUpdates;
            View notifOrderUpdatesBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindnotifOrderUpdates;
            if (notifOrderUpdatesBinding == null) {
                break missingId;
            } else {
                BindnotifOrderUpdates = NotificationSettingBinding.bind(notifOrderUpdatesBinding);
            }

            id = ResourceIds.id.notifPromotional;
            View notifPromotionalBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindnotifPromotional;
            if (notifPromotionalBinding == null) {
                break missingId;
            } else {
                BindnotifPromotional = NotificationSettingBinding.bind(notifPromotionalBinding);
            }

            id = ResourceIds.id.notifQanda;
            View notifQandaBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindnotifQanda;
            if (notifQandaBinding == null) {
                break missingId;
            } else {
                BindnotifQanda = NotificationSettingBinding.bind(notifQandaBinding);
            }

            id = ResourceIds.id.notifReminders;
            View notifRemindersBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindnotifReminders;
            if (notifRemindersBinding == null) {
                break missingId;
            } else {
                BindnotifReminders = NotificationSettingBinding.bind(notifRemindersBinding);
            }

            id = ResourceIds.id.notifWeeklyDigest;
            View notifWeeklyDigestBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindnotifWeeklyDigest;
            if (notifWeeklyDigestBinding == null) {
                break missingId;
            } else {
                BindnotifWeeklyDigest = NotificationSettingBinding.bind(notifWeeklyDigestBinding);
            }

            id = ResourceIds.id.notificationsTabContent;
            LinearLayout notificationsTabContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (notificationsTabContent == null) {
                break missingId;
            }

            id = ResourceIds.id.personalProgress;
            ProgressBar personalProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (personalProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.phoneInput;
            TextInputEditText phoneInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = ResourceIds.id.phoneVerifiedIcon;
            ImageView phoneVerifiedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (phoneVerifiedIcon == null) {
                break missingId;
            }

            id = ResourceIds.id.pinCodeInput;
            TextInputEditText pinCodeInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (pinCodeInput == null) {
                break missingId;
            }

            id = ResourceIds.id.profileTabContent;
            LinearLayout profileTabContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (profileTabContent == null) {
                break missingId;
            }

            id = ResourceIds.id.saveAddressButton;
            Button saveAddressButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (saveAddressButton == null) {
                break missingId;
            }

            id = ResourceIds.id.savePersonalButton;
            Button savePersonalButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (savePersonalButton == null) {
                break missingId;
            }

            id = ResourceIds.id.securityMessageText;
            TextView securityMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (securityMessageText == null) {
                break missingId;
            }

            id = ResourceIds.id.securityProgress;
            ProgressBar securityProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (securityProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.securityTabContent;
            LinearLayout securityTabContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (securityTabContent == null) {
                break missingId;
            }

            id = ResourceIds.id.settingsMessageText;
            TextView settingsMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (settingsMessageText == null) {
                break missingId;
            }

            id = ResourceIds.id.stateInput;
            TextInputEditText stateInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (stateInput == null) {
                break missingId;
            }

            // The six tab labels are looked up one by one like any other field. bind does not
            // check that they sit inside tabsContainer, only that each id exists below rootView.
            id = ResourceIds.id.tabDangerZone;
            TextView tabDangerZone = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabDangerZone == null) {
                break missingId;
            }

            id = ResourceIds.id.tabDevices;
            TextView tabDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabDevices == null) {
                break missingId;
            }

            id = ResourceIds.id.tabLinkedAccount;
            TextView tabLinkedAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabLinkedAccount == null) {
                break missingId;
            }

            id = ResourceIds.id.tabNotifications;
            TextView tabNotifications = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabNotifications == null) {
                break missingId;
            }

            id = ResourceIds.id.tabProfile;
            TextView tabProfile = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabProfile == null) {
                break missingId;
            }

            id = ResourceIds.id.tabSecurity;
            TextView tabSecurity = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabSecurity == null) {
                break missingId;
            }

            id = ResourceIds.id.tabsContainer;
            LinearLayout tabsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabsContainer == null) {
                break missingId;
            }

            // The two security toggles follow the same lookup-then-bind steps as the notif
            // sections. A null result breaks out before NotificationSettingBinding.bind is ever
            // called with null.
            id = ResourceIds.id.toggleEnable2fa;
            View toggleEnable2faBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindtoggleEnable2fa;
            if (toggleEnable2faBinding == null) {
                break missingId;
            } else {
                BindtoggleEnable2fa = NotificationSettingBinding.bind(toggleEnable2faBinding);
            }

            id = ResourceIds.id.toggleLoginAlerts;
            View toggleLoginAlertsBinding = ViewBindings.findChildViewById(rootView, id);
            NotificationSettingBinding BindtoggleLoginAlerts;
            if (toggleLoginAlertsBinding == null) {
                break missingId;
            } else {
                BindtoggleLoginAlerts = NotificationSettingBinding.bind(toggleLoginAlertsBinding);
            }

            // Last lookup; reaching the return below means all sixty-one ids were found and cast.
            id = ResourceIds.id.welcomeText;
            TextView welcomeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (welcomeText == null) {
                break missingId;
            }

            // Arguments must stay in constructor order. Many neighbouring parameters share a type,
            // so a swap would still compile and silently store the wrong view in a field.
            return new SettingsBinding((ScrollView) rootView, activityLogContainer, addressInput,
                addressProgress, bioInput, birthDateInput, cancelAddressButton,
                cancelPersonalButton, changePasswordButton, cityInput, confirmNewPasswordInput,
                countryInput, currentPasswordInput, dangerZoneTabContent, deleteAccountButton,
                deviceCountText, devicesContainer, devicesProgress, devicesTabContent,
                disconnectGoogleButton, emailInput, emailVerifiedIcon, faceEnrollButton,
                faceEnrollStatus, faceVerificationCard, fullNameInput, genderInput,
                linkedAccountTabContent, linkedGoogleEmailText, logoutButton, newPasswordInput,
                BindnotifCourseUpdates, BindnotifEnablePush, BindnotifNewCourses,
                BindnotifOrderUpdates, BindnotifPromotional, BindnotifQanda, BindnotifReminders,
                BindnotifWeeklyDigest, notificationsTabContent, personalProgress, phoneInput,
                phoneVerifiedIcon, pinCodeInput, profileTabContent, saveAddressButton,
                savePersonalButton, securityMessageText, securityProgress, securityTabContent,
                settingsMessageText, stateInput, tabDangerZone, tabDevices, tabLinkedAccount,
                tabNotifications, tabProfile, tabSecurity, tabsContainer, BindtoggleEnable2fa,
                BindtoggleLoginAlerts, welcomeText);
        }
        // Reached only through a break. getResourceName turns the stored id into its full name,
        // ending for example in id/welcomeText, and throws Resources.NotFoundException if the id
        // is unknown to rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // For any absent view the failure is a NullPointerException carrying that name, and the
        // caller receives no binding at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
