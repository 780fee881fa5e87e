/*
 * Gives names to integer resource handles, grouped by kind into nested holder classes for arrays,
 * colors, dimensions, drawables, view ids, integers, layouts, menus, strings, styles and plurals.
 * A caller reaches a value as ResourceIds.kind.name, and an Android lookup for that kind turns the
 * int into the actual text, color, view or layout, resolved against the packaged resources and the
 * current configuration. No method runs here. The only state is the static fields that each nested
 * class sets when it is first used. In the values shown, each kind occupies its own numeric band,
 * so a given int belongs to at most one kind.
 */
package com.garrabex.features;

/**
 * Acts only as a namespace. It is final and its constructor is private, so it can be neither
 * subclassed nor instantiated, and every access goes through the static nested classes. None of
 * the fields below are final, which makes them ordinary static variables rather than compile-time
 * constants. They therefore cannot serve as switch case labels or annotation values, so code
 * choosing among them must compare with if-else chains. Each read also fetches the field's current
 * value at run time instead of having the number folded into the caller.
 */
public final class ResourceIds {
    /**
     * Blocks construction from outside the class; every member is static, so an instance would
     * carry nothing.
     */
    private ResourceIds() {
    }

    /**
     * Holds ids of array resources. An id here resolves through a lookup such as
     * Resources.getStringArray, which returns the items in the order the resource lists them. Code
     * that maps a chosen position back to a meaning depends on that order staying fixed.
     */
    public static final class array {
        private array() {
        }

        /**
         * The sole array id. Its value 2130903044 is the lowest number in the whole holder, below
         * the smallest color id 2131099684. If an adapter or dropdown is built from this array, a
         * selection index of 0 refers to the first listed item, and reordering items in the
         * resource changes what each stored index means.
         */
        public static int support_category_labels = 2130903044;
    }

    /**
     * Holds color resource ids. These ints are handles, not colors. To paint with one, it must
     * first pass through a lookup such as Context.getColor, which returns the packed ARGB value
     * for the current theme and configuration. Passing a raw id where a color int is expected
     * still compiles, because both are int, but the result is an arbitrary color rather than the
     * intended one.
     */
    public static final class color {
        private color() {
        }

        /**
         * black is the lowest color id at 2131099684 and white the highest at 2131100743. The
         * other color ids fall between them in ascending order down the list, so a raw value seen
         * at run time can be placed in this group by that range alone.
         */
        public static int black = 2131099684;
        /**
         * These are two separate resources despite their adjacent values, 2131099724 and
         * 2131099725. Looking up one never yields the other, so any place that shows a disabled
         * state using both names must apply each one separately.
         */
        public static int button_disabled_fill = 2131099724;
        public static int button_disabled_text = 2131099725;
        /**
         * The exam_ colors come mostly in base and tint pairs, for example exam_green at
         * 2131099816 and exam_green_tint at 2131099817, alongside exam_grey_dot, exam_grey_tint
         * and exam_track, which have no base of the same name. Each pair member is its own lookup,
         * so code that moves an element from the green pair to the orange pair must swap both ids,
         * or it ends up mixing the two families.
         */
        public static int exam_green = 2131099816;
        public static int exam_green_tint = 2131099817;
        public static int exam_grey_dot = 2131099818;
        public static int exam_grey_tint = 2131099819;
        public static int exam_orange = 2131099820;
        public static int exam_orange_tint = 2131099821;
        public static int exam_track = 2131099822;
        /**
         * Any color here can have alternate values in configuration-qualified resource folders,
         * such as a night variant. The int that getColor returns for the same id can then differ
         * between light and dark mode. A looked-up color is only valid for the configuration it
         * was read under and should be read again after a configuration change.
         */
        public static int rio_accent = 2131100567;
        public static int rio_background = 2131100568;
        public static int rio_banner_red = 2131100569;
        public static int rio_banner_red_dark = 2131100570;
        public static int rio_border = 2131100571;
        public static int rio_error = 2131100572;
        public static int rio_indigo = 2131100573;
        public static int rio_info_blue = 2131100574;
        public static int rio_link_blue = 2131100575;
        public static int rio_primary = 2131100576;
        public static int rio_primary_dark = 2131100577;
        public static int rio_primary_dark_2 = 2131100578;
        public static int rio_primary_hover = 2131100579;
        public static int rio_success = 2131100580;
        public static int rio_surface = 2131100581;
        public static int rio_surface_warm = 2131100582;
        public static int rio_text_primary = 2131100583;
        public static int rio_text_secondary = 2131100584;
        /**
         * Arithmetic on ids is not a way to move between related colors. 2131100713 + 1 gives
         * ui_gold_bright, but ui_gold_tint 2131100716 + 1 gives ui_hero, which is unrelated by
         * name. Code must name each color id it needs rather than offsetting from a neighbour.
         */
        public static int ui_divider = 2131100710;
        public static int ui_field_border = 2131100711;
        public static int ui_field_hint = 2131100712;
        public static int ui_gold = 2131100713;
        public static int ui_gold_bright = 2131100714;
        public static int ui_gold_link = 2131100715;
        public static int ui_gold_tint = 2131100716;
        public static int ui_hero = 2131100717;
        public static int ui_hero_deep = 2131100718;
        public static int ui_segment_track = 2131100719;
        public static int ui_step_inactive = 2131100720;
        public static int ui_text_on_hero_muted = 2131100721;
        public static int verify_button_text = 2131100728;
        public static int verify_button_tint = 2131100729;
        /**
         * white closes the color group at 2131100743, after verify_button_text 2131100728 and
         * verify_button_tint 2131100729. A lookup of black or white returns whatever the resource
         * defines for the current configuration, so these names do not guarantee the platform
         * constants Color.BLACK and Color.WHITE. Code that needs an exact value regardless of
         * resources uses those constants instead.
         */
        public static int white = 2131100743;
    }

    /**
     * Holds dimension resource ids. The value behind each is a length that the lookups convert to
     * pixels for the current screen density. getDimension returns a float, getDimensionPixelOffset
     * truncates it to an int, and getDimensionPixelSize rounds it and never returns 0 for a
     * nonzero length. For a 5dp length at density 1.5, the three calls give 7.5, 7 and 8 pixels
     * respectively.
     */
    public static final class dimen {
        private dimen() {
        }

        /**
         * These are two separate radii, 2131165284 and 2131165285, so the rounding of shapes using
         * corner_radius_button can change without touching those that use corner_radius. The seven
         * dimension ids keep ascending numeric order down the list.
         */
        public static int corner_radius = 2131165284;
        public static int corner_radius_button = 2131165285;
        /**
         * The spacing ids sit at 2131166132 to 2131166136 in the order lg, md, sm, xl, xs, which
         * is alphabetical, so numeric order carries no meaning about size. 2131166132 + 1 is md,
         * not whatever step comes next in size. Code that scales spacing must name the exact step
         * it wants.
         */
        public static int spacing_lg = 2131166132;
        public static int spacing_md = 2131166133;
        public static int spacing_sm = 2131166134;
        public static int spacing_xl = 2131166135;
        public static int spacing_xs = 2131166136;
    }

    /**
     * Holds drawable resource ids. A lookup such as Context.getDrawable builds a Drawable from the
     * id. Drawables loaded from the same resource share their constant state, so tinting one or
     * changing its alpha without calling mutate() first can change every other view showing that
     * resource.
     */
    public static final class drawable {
        private drawable() {
        }

        /**
         * When one of these is set as a view's background, it replaces the previous background as
         * a whole. A view that alternates between looks, such as the orange and red banner entries
         * at 2131231137 and 2131231138, switches by assigning the other id rather than by altering
         * the drawable it already holds.
         */
        public static int bg_badge_error = 2131231135;
        public static int bg_banner_orange = 2131231137;
        public static int bg_banner_red = 2131231138;
        public static int bg_button_exam_next = 2131231143;
        public static int bg_button_gold = 2131231144;
        public static int bg_button_navy = 2131231145;
        public static int bg_button_outline = 2131231146;
        public static int bg_button_primary = 2131231147;
        public static int bg_button_submit = 2131231148;
        public static int bg_cart_thumb = 2131231149;
        public static int bg_discussion_reply = 2131231152;
        /**
         * There are four chip backgrounds: answered 2131231154, current 2131231155, review
         * 2131231156 and unanswered 2131231157. Each is its own resource, and a view holds one
         * background at a time, so code must pick exactly one id per chip. When two conditions
         * hold at once, such as an item that is both current and answered, the order of the checks
         * decides which of the two ids wins.
         */
        public static int bg_exam_chip_answered = 2131231154;
        public static int bg_exam_chip_current = 2131231155;
        public static int bg_exam_chip_review = 2131231156;
        public static int bg_exam_chip_unanswered = 2131231157;
        /**
         * The plain and selected option backgrounds are 2131231158 and 2131231159. If option views
         * are recycled, the binding code has to set one of the two on every bind, because a
         * recycled view keeps whichever background was assigned to it last.
         */
        public static int bg_exam_option = 2131231158;
        public static int bg_exam_option_selected = 2131231159;
        public static int bg_exam_stat_card = 2131231160;
        public static int bg_exam_timer_chip = 2131231161;
        public static int bg_exam_toolbar_button = 2131231162;
        public static int bg_hero_gradient = 2131231163;
        public static int bg_notification_badge = 2131231170;
        public static int bg_pill = 2131231181;
        public static int bg_pill_white = 2131231182;

        /**
         * The blank line above has no effect on numbering: values continue in sequence from
         * bg_pill_white 2131231182 to bg_quality_button 2131231183. Grouping lines visually here
         * does not group the resources in any way the lookups can see.
         */
        public static int bg_quality_button = 2131231183;
        public static int bg_rounded_card = 2131231185;
        public static int bg_search_field = 2131231186;
        public static int bg_sidebar_item_selected = 2131231189;
        public static int bg_stat_icon_chip = 2131231195;
        public static int bg_step_circle_done = 2131231196;
        public static int bg_step_circle_pending = 2131231197;
        /**
         * bg_tab_active 2131231198 and bg_tab_inactive 2131231199 are alternatives for one view.
         * bg_tab_underline 2131231200 is a third, separate resource, so assigning the active
         * background does not bring the underline with it; that must be set on its own view or
         * layer.
         */
        public static int bg_tab_active = 2131231198;
        public static int bg_tab_inactive = 2131231199;
        public static int bg_tab_underline = 2131231200;
        public static int bg_thumb_placeholder = 2131231201;
        /**
         * face_oval_guide at 2131231381 is looked up like any other drawable. Drawing it over
         * another view only paints pixels, so it has no effect on where anything is detected or
         * measured; any such check has to be made separately in code.
         */
        public static int face_oval_guide = 2131231381;
        /**
         * The ic_ entries ascend from ic_arrow_back 2131231404 to ic_support 2131231873. An icon
         * id given to ImageView.setImageResource is resolved and decoded on the calling thread.
         * Tinting the resulting image through setImageTintList or a color filter leaves the
         * underlying resource unchanged for other views.
         */
        public static int ic_arrow_back = 2131231404;
        public static int ic_audio = 2131231407;
        public static int ic_bookmark = 2131231431;
        public static int ic_calendar_times = 2131231439;
        public static int ic_card = 2131231449;
        public static int ic_cart = 2131231450;
        public static int ic_check_circle = 2131231462;
        public static int ic_chevron_down = 2131231463;
        public static int ic_clipboard = 2131231466;
        public static int ic_close = 2131231468;
        public static int ic_content_generic = 2131231476;
        public static int ic_course_placeholder = 2131231477;
        public static int ic_courses = 2131231478;
        public static int ic_dashboard = 2131231492;
        public static int ic_delete = 2131231498;
        public static int ic_dot = 2131231514;
        public static int ic_download = 2131231515;
        public static int ic_email = 2131231526;
        public static int ic_exam = 2131231545;
        public static int ic_exam_reports = 2131231546;
        /**
         * ic_eye 2131231552 and ic_eye_off 2131231553 are independent resources. A control that
         * alternates between them must set the matching id for each state, since nothing here
         * links the two and the view keeps whichever id was assigned to it last.
         */
        public static int ic_eye = 2131231552;
        public static int ic_eye_off = 2131231553;
        public static int ic_filter = 2131231556;
        public static int ic_google = 2131231561;
        public static int ic_grid = 2131231562;
        public static int ic_live_session = 2131231729;
        public static int ic_lock = 2131231730;
        public static int ic_menu = 2131231738;
        public static int ic_my_courses = 2131231777;
        public static int ic_notification = 2131231787;
        public static int ic_pdf = 2131231811;
        public static int ic_play_circle = 2131231822;
        public static int ic_playlist = 2131231823;
        public static int ic_profile = 2131231832;
        public static int ic_purchase_history = 2131231833;
        /**
         * The entry here breaks alphabetical order, falling between ic_purchase_history and
         * ic_schedule, yet its value 2131231839 still lies between theirs, 2131231833 and
         * 2131231840. The group is ordered by value, not by name, so finding an entry by name
         * means scanning the whole group.
         */
        public static int ic_garrabex_logo = 2131231839;
        public static int ic_schedule = 2131231840;
        public static int ic_settings = 2131231849;
        public static int ic_store = 2131231871;
        public static int ic_support = 2131231873;
        public static int progress_course = 2131232360;
        /**
         * The ui_bg_ and ui_btn_ entries close the group with nine consecutive values, from
         * ui_bg_field 2131232450 to ui_btn_outlined 2131232458. ui_btn_blue, ui_btn_dark,
         * ui_btn_gold and ui_btn_outlined are alternatives, not layers: a button carries one
         * background at a time, so assigning a second replaces the first.
         */
        public static int ui_bg_field = 2131232450;
        public static int ui_bg_hero = 2131232451;
        public static int ui_bg_segment_active = 2131232452;
        public static int ui_bg_segment_track = 2131232453;
        public static int ui_bg_sheet_top = 2131232454;
        public static int ui_btn_blue = 2131232455;
        public static int ui_btn_dark = 2131232456;
        public static int ui_btn_gold = 2131232457;
        public static int ui_btn_outlined = 2131232458;
    }

    /**
     * Holds view ids. The int for a given name is the same across every layout that declares it,
     * so one id can tag views in several layouts. A lookup finds whichever view carries the id in
     * the hierarchy being searched. findViewById searches the subtree of the view it is called on
     * and returns the first match, or null when no view there has the id, so calling it before the
     * layout is inflated yields null.
     */
    public static final class id {
        private id() {
        }

        /**
         * The values ascend down the list, from activateButton 2131361932 to yourAnswerText
         * 2131369926. Any raw id in that range therefore comes from this group rather than from
         * any other kind in the holder.
         */
        public static int activateButton = 2131361932;
        public static int activityIcon = 2131361936;
        public static int activityLogContainer = 2131361937;
        public static int activitySubtitle = 2131361939;
        public static int activityText = 2131361940;
        public static int activityTitle = 2131361941;
        /**
         * addPhoneStep 2131361996 and addPhoneOtpStep 2131361993 are distinct ids. If their views
         * are shown as alternatives, each needs its own visibility call, because changing one
         * view's visibility leaves the other's untouched, and setting only one can leave both
         * visible or both hidden.
         */
        public static int addPhoneCountryCodeInput = 2131361989;
        public static int addPhoneNumberInput = 2131361990;
        public static int addPhoneOtpInput = 2131361992;
        public static int addPhoneOtpStep = 2131361993;
        public static int addPhoneProgress = 2131361994;
        public static int addPhoneResend = 2131361995;
        public static int addPhoneStep = 2131361996;
        public static int addPhoneSubtitle = 2131361997;
        public static int addPhoneTitle = 2131361998;
        public static int addToCartButton = 2131362004;
        public static int addressInput = 2131362022;
        public static int addressProgress = 2131362023;
        public static int affiliateCodeInput = 2131362033;
        public static int amountText = 2131362071;
        public static int ampmText = 2131362072;
        public static int answerContainer = 2131362099;
        public static int applyCouponButton = 2131362117;
        public static int attachButton = 2131362139;
        public static int attachmentClearButton = 2131362140;
        public static int attachmentHint = 2131362142;
        public static int attachmentName = 2131362144;
        public static int attachmentRow = 2131362145;
        public static int attemptsCountText = 2131362156;
        public static int authorInitial = 2131362169;
        public static int authorName = 2131362170;
        public static int backToPasswordLogin = 2131362199;
        public static int badgeText = 2131362213;
        public static int banner = 2131362214;
        public static int bannerTitleText = 2131362227;
        public static int bestScoreText = 2131362255;
        public static int billingErrorText = 2131362260;
        public static int bioInput = 2131362262;
        public static int birthDateInput = 2131362263;
        public static int browseProductsButton = 2131362313;
        public static int cameraPreview = 2131362972;
        public static int cancelAddressButton = 2131362976;
        public static int cancelButton = 2131362978;
        public static int cancelPersonalButton = 2131362982;
        public static int captureButton = 2131363003;
        public static int cartRecyclerView = 2131363008;
        public static int categoryInput = 2131363079;
        public static int certificateButton = 2131363103;
        public static int changeIdentifier = 2131363107;
        public static int changePasswordButton = 2131363108;
        public static int charCounter = 2131363150;
        public static int chatToggleButton = 2131363159;
        public static int chatWebView = 2131363162;
        public static int checkoutButton = 2131363191;
        public static int chipRoot = 2131363193;
        public static int cityInput = 2131363341;
        public static int clearButton = 2131363354;
        public static int codeInput = 2131363388;
        public static int codeStep = 2131363397;
        public static int commentDate = 2131363436;
        public static int commentInput = 2131363437;
        public static int commentText = 2131363438;
        public static int confirmNewPasswordInput = 2131363483;
        public static int confirmNewPasswordToggle = 2131363484;
        public static int confirmPasswordInput = 2131363485;
        public static int confirmPasswordToggle = 2131363486;
        public static int contentCompletedTick = 2131363523;
        public static int contentContainer = 2131363524;
        public static int contentDrawerButton = 2131363525;
        public static int contentFilterButton = 2131363526;
        public static int contentHeading = 2131363528;
        public static int contentIcon = 2131363529;
        public static int contentOpensLabel = 2131363531;
        public static int contentProgressBar = 2131363534;
        public static int contentProgressGroup = 2131363535;
        public static int contentProgressLabel = 2131363536;
        public static int contentSearchInput = 2131363540;
        public static int contentSummary = 2131363541;
        public static int contentTitle = 2131363544;
        public static int contentType = 2131363545;
        public static int contentWebView = 2131363547;
        public static int contentsRecyclerView = 2131363553;
        public static int continueLearningContainer = 2131363560;
        public static int correctText = 2131363575;
        public static int countryCodeInput = 2131363579;
        public static int countryInput = 2131363583;
        public static int couponInput = 2131363584;
        public static int couponMessageText = 2131363585;
        public static int courseDescription = 2131363586;
        public static int courseMeta = 2131363587;
        public static int courseNameText = 2131363588;
        public static int courseTitle = 2131363589;
        public static int courseTitleText = 2131363590;
        public static int coursesRecyclerView = 2131363591;
        public static int currentBadge = 2131363613;
        public static int currentLabel = 2131363614;
        public static int currentPasswordInput = 2131363615;
        public static int currentTimeText = 2131363617;
        public static int dangerZoneTabContent = 2131363634;
        public static int dateText = 2131363639;
        public static int decreaseQuantityButton = 2131363648;
        public static int deleteAccountButton = 2131363666;
        public static int deleteButton = 2131363667;
        public static int deviceCountText = 2131363697;
        public static int deviceMetaText = 2131363700;
        public static int deviceNameText = 2131363702;
        public static int devicesContainer = 2131363704;
        public static int devicesProgress = 2131363705;
        public static int devicesTabContent = 2131363706;
        public static int disconnectGoogleButton = 2131363729;
        public static int discountText = 2131363732;
        public static int discussionList = 2131363733;
        public static int dividerView = 2131363769;
        public static int downloadButton = 2131363790;
        public static int downloadProgressBar = 2131363793;
        public static int downloadProgressGroup = 2131363794;
        public static int downloadProgressText = 2131363795;
        public static int downloadsRecyclerView = 2131363796;
        public static int drawerCloseButton = 2131363816;
        public static int drawerContentList = 2131363817;
        public static int drawerLayout = 2131363818;
        public static int drawerQuestionCount = 2131363819;
        public static int emailInput = 2131363947;
        public static int emailLayout = 2131363948;
        public static int emailOtpInput = 2131363949;
        public static int emailVerifiedIcon = 2131363952;
        public static int emptyState = 2131363998;
        public static int emptySubtitleText = 2131364000;
        public static int emptyText = 2131364001;
        public static int emptyTitleText = 2131364002;
        public static int enrollProgress = 2131364037;
        public static int errorText = 2131364050;
        public static int examAttemptsUsed = 2131364102;
        public static int examDescription = 2131364103;
        public static int examInstructions = 2131364104;
        public static int examInstructionsLabel = 2131364105;
        public static int examMeta = 2131364106;
        public static int examName = 2131364107;
        public static int examNameText = 2131364108;
        public static int examProgressBar = 2131364109;
        public static int examScorePctText = 2131364110;
        public static int examScoreRing = 2131364111;
        public static int examStatusText = 2131364112;
        public static int examTopBar = 2131364113;
        public static int examsPassedText = 2131364114;
        public static int examsTakenText = 2131364115;
        public static int exitButton = 2131364118;
        public static int expandIcon = 2131364173;
        public static int explanationText = 2131364176;
        public static int faceEnrollButton = 2131364194;
        public static int faceEnrollStatus = 2131364195;
        public static int faceGuide = 2131364196;
        public static int faceVerificationCard = 2131364197;
        public static int firstNameInput = 2131364261;
        public static int forgotPassword = 2131364320;
        /**
         * If this id is given as the container to a fragment transaction such as
         * replace(fragmentContainer, fragment), the activity's current layout must contain a view
         * with it. Otherwise the transaction fails at run time with an IllegalArgumentException
         * stating that no view was found for the id. The int alone does not prove that such a view
         * exists.
         */
        public static int fragmentContainer = 2131364331;
        public static int freeBadge = 2131364342;
        public static int fullNameInput = 2131364346;
        public static int genderInput = 2131364352;
        public static int goToCoursesButton = 2131364376;
        public static int goToLogin = 2131364377;
        public static int goToOtpLogin = 2131364378;
        public static int goToRegister = 2131364379;
        public static int googleSignInButton = 2131364382;
        public static int grandTotalText = 2131364401;
        public static int gstNoteText = 2131364435;
        public static int gstinInput = 2131364436;
        public static int headerBackButton = 2131364454;
        public static int headerCourseTitle = 2131364457;
        public static int headerDrawerButton = 2131364458;
        public static int headerLessonTitle = 2131364459;
        public static int heroSubtitleText = 2131364466;
        public static int heroTitleText = 2131364467;
        public static int identifierInput = 2131364563;
        public static int identifierStep = 2131364564;
        public static int increaseQuantityButton = 2131364862;
        public static int infoPanel = 2131364912;
        public static int instructionsButton = 2131364938;
        public static int instructor = 2131364939;
        public static int itemCountText = 2131364976;
        public static int itemsContainer = 2131364994;
        public static int joinButton = 2131365149;
        public static int jumpToQuestionInput = 2131365162;
        public static int labelText = 2131365175;
        public static int lastNameInput = 2131365189;
        public static int lessonDescription = 2131365373;
        public static int lessonMeta = 2131365374;
        public static int lessonTitle = 2131365375;
        public static int lifetimeText = 2131365378;
        public static int linkedAccountTabContent = 2131365420;
        public static int linkedGoogleEmailText = 2131365421;
        public static int loadingProgress = 2131365525;
        public static int loginButton = 2131365532;
        public static int loginProgress = 2131365535;
        public static int logoText = 2131365537;
        public static int logoutButton = 2131365539;
        public static int markReviewButton = 2131365569;
        public static int menuButton = 2131365650;
        public static int messageInput = 2131365673;
        public static int meta = 2131365688;
        public static int metaText = 2131365689;
        public static int modulesMetaText = 2131365713;
        public static int myCoursesRecyclerView = 2131365797;
        public static int nameInput = 2131365803;
        public static int nameText = 2131365805;
        public static int navItemsContainer = 2131365808;
        /**
         * nav_cart, nav_courses, nav_my_courses and nav_profile share their names with entries in
         * the string group, yet the numbers differ: id.nav_cart is 2131365809 while
         * string.nav_cart is 2131952330. The enclosing class picks the meaning. A comparison with
         * a menu item's id must use id.nav_cart, never string.nav_cart, or it never matches.
         */
        public static int nav_cart = 2131365809;
        public static int nav_courses = 2131365811;
        public static int nav_my_courses = 2131365812;
        public static int nav_profile = 2131365813;
        public static int newPasswordInput = 2131365878;
        public static int newPasswordStep = 2131365879;
        public static int newPasswordToggle = 2131365880;
        public static int nextButton = 2131365890;
        public static int noContentMatchText = 2131365894;
        public static int noContinueLearningText = 2131365895;
        public static int noExamsText = 2131365896;
        public static int noRecentActivityText = 2131365901;
        public static int noTicketsText = 2131365905;
        public static int notifCourseUpdates = 2131365931;
        public static int notifEnablePush = 2131365932;
        public static int notifLabel = 2131365933;
        public static int notifNewCourses = 2131365934;
        public static int notifOrderUpdates = 2131365935;
        public static int notifPromotional = 2131365936;
        public static int notifQanda = 2131365937;
        public static int notifReminders = 2131365938;
        public static int notifSubLabel = 2131365939;
        public static int notifSwitch = 2131365940;
        public static int notifWeeklyDigest = 2131365941;
        public static int notificationBody = 2131365942;
        public static int notificationImage = 2131365944;
        public static int notificationTime = 2131365945;
        public static int notificationTitle = 2131365946;
        public static int notificationUnreadDot = 2131365948;
        public static int notificationsBadge = 2131365956;
        public static int notificationsButton = 2131365957;
        public static int notificationsTabContent = 2131365959;
        public static int openExternallyButton = 2131365992;
        /**
         * optionCheck 2131366063 and optionRadio 2131366189 are unrelated ids. A lookup for one
         * never returns a view tagged with the other. Binding code that handles both kinds of
         * option must ask for each id and must handle null where a layout holds only one of them.
         */
        public static int optionCheck = 2131366063;
        public static int optionRadio = 2131366189;
        /**
         * When one row layout is inflated several times into the same parent, each row's views
         * repeat these ids. findViewById called from the parent then returns only the first row's
         * match. Lookups for the parts of a row, such as optionRoot or optionText, must start from
         * that row's own view.
         */
        public static int optionRoot = 2131366200;
        public static int optionText = 2131366234;
        public static int orderIdText = 2131366284;
        public static int orderItemsContainer = 2131366285;
        public static int ordersRecyclerView = 2131366286;
        public static int otpProgress = 2131366294;
        public static int otpScroll = 2131366295;
        public static int overviewScroll = 2131366302;
        public static int pageIndicator = 2131366313;
        public static int paletteRecyclerView = 2131366318;
        public static int passageContainer = 2131366801;
        public static int passageHeader = 2131366802;
        public static int passageText = 2131366803;
        public static int passageTitle = 2131366804;
        public static int passageToggleIcon = 2131366805;
        public static int passageToggleLabel = 2131366806;
        public static int passwordInput = 2131366807;
        public static int passwordLayout = 2131366808;
        public static int passwordToggle = 2131366809;
        public static int payNowButton = 2131366814;
        public static int percentageText = 2131366835;
        public static int personalProgress = 2131366838;
        public static int phoneInput = 2131366839;
        public static int phoneOtpInput = 2131366845;
        public static int phoneVerifiedIcon = 2131366846;
        public static int pinCodeInput = 2131366859;
        public static int playPauseButton = 2131366866;
        public static int playerDrawer = 2131366872;
        public static int playerHeader = 2131366873;
        public static int playerView = 2131366874;
        public static int playerWebView = 2131366875;
        public static int postButton = 2131366905;
        public static int previousButton = 2131366948;
        public static int price = 2131366950;
        public static int priceText = 2131366951;
        public static int primaryActionButton = 2131366952;
        public static int productNamesText = 2131366977;
        public static int productsRecyclerView = 2131366979;
        public static int profileTabContent = 2131366980;
        public static int progressBar = 2131366985;
        public static int progressLabel = 2131367000;
        public static int qualityButton = 2131367039;
        public static int quantityStepper = 2131367040;
        public static int quantityText = 2131367041;
        public static int questionCounter = 2131367045;
        public static int questionDrawerLayout = 2131367046;
        public static int questionImage = 2131367047;
        public static int questionNumberText = 2131367048;
        public static int questionText = 2131367049;
        public static int questionTextView = 2131367050;
        public static int questionsButton = 2131367051;
        /**
         * recaptchaWebView 2131367112 and resendRecaptchaWebView 2131367229 are different ids, as
         * are the other recaptcha and resendRecaptcha pairs. If both sets of views sit in one
         * layout, each must be looked up and set up separately; loading content into one does
         * nothing for the other.
         */
        public static int recaptchaCard = 2131367109;
        public static int recaptchaContainer = 2131367110;
        public static int recaptchaLoadingProgress = 2131367111;
        public static int recaptchaWebView = 2131367112;
        public static int recentActivityCard = 2131367114;
        public static int recentActivityContainer = 2131367115;
        public static int recentExamsContainer = 2131367120;
        public static int recurrenceText = 2131367142;
        public static int registerButton = 2131367166;
        public static int registerProgress = 2131367167;
        public static int remainingText = 2131367174;
        public static int removeButton = 2131367200;
        public static int removeDeviceButton = 2131367201;
        public static int replyAuthor = 2131367207;
        public static int replyContainer = 2131367209;
        public static int replyDate = 2131367210;
        public static int replyText = 2131367213;
        public static int reportsRecyclerView = 2131367218;
        public static int resendCode = 2131367223;
        public static int resendEmailOtp = 2131367224;
        public static int resendPhoneOtp = 2131367225;
        public static int resendRecaptchaCard = 2131367226;
        public static int resendRecaptchaContainer = 2131367227;
        public static int resendRecaptchaLoadingProgress = 2131367228;
        public static int resendRecaptchaWebView = 2131367229;
        public static int resetPasswordButton = 2131367231;
        public static int resolutionContainer = 2131367239;
        public static int resourcesEmptyText = 2131367242;
        public static int resultMessage = 2131367247;
        public static int resultTitle = 2131367248;
        public static int reviewRecyclerView = 2131367253;
        public static int saveAddressButton = 2131367339;
        public static int savePersonalButton = 2131367342;
        public static int scorePctText = 2131367441;
        public static int scoreText = 2131367442;
        public static int screenTitleText = 2131367447;
        public static int searchInput = 2131367472;
        public static int sectionMeta = 2131367503;
        public static int sectionTitle = 2131367504;
        public static int securityMessageText = 2131367505;
        public static int securityProgress = 2131367506;
        public static int securityTabContent = 2131367507;
        public static int seekBar = 2131367510;
        public static int sendButton = 2131367567;
        public static int sendCodeButton = 2131367569;
        public static int sessionsContainer = 2131367591;
        public static int settingsMessageText = 2131367601;
        public static int skippedText = 2131367703;
        public static int startButton = 2131367785;
        public static int statActive = 2131367793;
        public static int statAnsweredCount = 2131367794;
        public static int statCourses = 2131367795;
        public static int statExpired = 2131367796;
        public static int statIcon = 2131367797;
        public static int statNotActivated = 2131367798;
        public static int statNotAnsweredCount = 2131367799;
        public static int statReviewCount = 2131367800;
        public static int statScore = 2131367801;
        public static int statStreak = 2131367802;
        public static int statTotal = 2131367803;
        public static int statWatchTime = 2131367804;
        public static int stateInput = 2131367805;
        public static int stateText = 2131367806;
        public static int statusBadge = 2131367811;
        public static int statusHistoryContainer = 2131367814;
        public static int statusIcon = 2131367815;
        public static int statusText = 2131367818;
        public static int submitButton = 2131367895;
        public static int subtitleText = 2131367900;
        public static int subtotalText = 2131367901;
        public static int supportEmailText = 2131367913;
        public static int swipeRefresh = 2131367925;
        public static int tabAll = 2131367975;
        public static int tabCombo = 2131367979;
        public static int tabDangerZone = 2131367982;
        public static int tabDemo = 2131367983;
        public static int tabDevices = 2131367984;
        public static int tabDiscussion = 2131367985;
        public static int tabIndividual = 2131367988;
        public static int tabLinkedAccount = 2131367994;
        public static int tabNotifications = 2131367998;
        public static int tabOverview = 2131367999;
        public static int tabProfile = 2131368000;
        public static int tabResources = 2131368001;
        public static int tabSecurity = 2131368002;
        public static int tabUpcoming = 2131368006;
        public static int tabsContainer = 2131368019;
        public static int taxText = 2131368051;
        public static int tenantFilterInput = 2131368074;
        public static int tenantFilterLayout = 2131368075;
        public static int tenantInput = 2131368076;
        public static int tenantInputLayout = 2131368077;
        public static int termsCheckbox = 2131368078;
        public static int termsText = 2131368079;
        public static int thumbText = 2131368153;
        public static int thumbnail = 2131368154;
        public static int ticketMessage = 2131368159;
        public static int ticketMeta = 2131368160;
        public static int ticketNumber = 2131368161;
        public static int ticketResolution = 2131368162;
        public static int ticketStatus = 2131368163;
        public static int ticketTenant = 2131368164;
        public static int ticketsContainer = 2131368165;
        public static int ticketsProgress = 2131368166;
        public static int timeLabelText = 2131368173;
        public static int timeText = 2131368176;
        public static int timerText = 2131368182;
        /**
         * title 2131368204 and titleText 2131368223 are unrelated ids despite the shared stem, as
         * are meta 2131365688 and metaText 2131365689, and price 2131366950 and priceText
         * 2131366951. A layout that tags its view with one will not answer a lookup for the other,
         * which returns null instead.
         */
        public static int title = 2131368204;
        public static int titleText = 2131368223;
        public static int toggleEnable2fa = 2131368243;
        public static int toggleLoginAlerts = 2131368244;
        public static int toolbar = 2131368254;
        public static int topBar = 2131368263;
        public static int totalText = 2131368292;
        public static int totalTimeText = 2131368293;
        public static int trendText = 2131368349;
        public static int typeIcon = 2131369649;
        public static int unavailableText = 2131369654;
        public static int userEmailText = 2131369705;
        public static int userFooter = 2131369706;
        public static int userInitials = 2131369710;
        public static int userNameText = 2131369713;
        public static int valueText = 2131369729;
        public static int verifyButton = 2131369732;
        public static int verifyHintText = 2131369735;
        public static int verifyProgress = 2131369736;
        public static int videoContainer = 2131369744;
        public static int videosMetaText = 2131369758;
        public static int viewPager = 2131369778;
        public static int watermarkText = 2131369862;
        public static int welcomeText = 2131369885;
        public static int wrongText = 2131369922;
        /**
         * yourAnswerText closes the group at 2131369926. That is the highest view id and still
         * well below the only integer id, 2131427402, so the view id and integer bands never
         * overlap.
         */
        public static int yourAnswerText = 2131369926;
    }

    /**
     * Holds integer resource ids. Resources.getInteger returns the number the resource defines for
     * the current configuration. When the resource supplies qualified alternatives, the same id
     * can yield different values on differently sized screens or orientations, so the value should
     * be read again after a configuration change rather than kept from before it.
     */
    public static final class integer {
        private integer() {
        }

        /**
         * This is the only integer id, 2131427402. If its value feeds a grid's span count, it must
         * be at least 1, because a GridLayoutManager rejects a span count below 1 with an
         * IllegalArgumentException.
         */
        public static int my_courses_columns = 2131427402;
    }

    /**
     * Holds layout resource ids. Each id is inflated into a view tree, with
     * Activity.setContentView for a whole screen or LayoutInflater.inflate for a part. Inflation
     * runs on the calling thread and builds new views every time, so inflating the same id twice
     * gives two independent trees whose view ids repeat.
     */
    public static final class layout {
        private layout() {
        }

        /**
         * The activity_ layouts run from 2131558428 to 2131558469. A screen's views exist only
         * once setContentView with its layout id has returned, so view lookups placed before that
         * call return null.
         */
        public static int activity_audio_player = 2131558428;
        public static int activity_course_detail = 2131558431;
        public static int activity_discussion = 2131558432;
        public static int activity_downloads = 2131558433;
        public static int activity_exam_attempt = 2131558434;
        public static int activity_exam_info = 2131558435;
        public static int activity_exam_reports = 2131558436;
        public static int activity_exam_result = 2131558437;
        public static int activity_face_enroll = 2131558438;
        public static int activity_face_verify = 2131558439;
        public static int activity_live_session = 2131558443;
        public static int activity_login = 2131558444;
        public static int activity_login_otp = 2131558445;
        public static int activity_main = 2131558446;
        public static int activity_open_content = 2131558449;
        public static int activity_order_detail = 2131558450;
        public static int activity_orders = 2131558451;
        public static int activity_payment = 2131558452;
        public static int activity_payment_result = 2131558453;
        public static int activity_pdf_viewer = 2131558454;
        public static int activity_products = 2131558456;
        public static int activity_register = 2131558458;
        public static int activity_register_otp = 2131558459;
        public static int activity_schedule = 2131558460;
        public static int activity_splash = 2131558465;
        public static int activity_support = 2131558468;
        public static int activity_video_player = 2131558469;
        /**
         * dialog_add_phone at 2131558531 is the only dialog_ layout. If it is inflated for a
         * dialog with null as the root, its top-level view gets no layout parameters from a
         * parent, and the layout_ attributes written on that view are ignored.
         */
        public static int dialog_add_phone = 2131558531;
        /**
         * Inflating one of the fragment_ layouts inside a fragment's onCreateView needs
         * attachToRoot set to false. The fragment system adds the returned view to its container
         * itself, and attaching it during inflation as well throws an IllegalStateException,
         * because the view would already have a parent.
         */
        public static int fragment_cart = 2131558555;
        public static int fragment_courses = 2131558557;
        public static int fragment_dashboard = 2131558561;
        public static int fragment_my_courses = 2131558578;
        public static int fragment_settings = 2131558588;
        /**
         * The item_ layouts ascend in name order from item_activity_log_entry 2131558603 to
         * item_user_device 2131558627. When one is inflated as a list row, passing the list as the
         * parent with attachToRoot false gives the row correct layout params without adding it,
         * since the list adds the row itself.
         */
        public static int item_activity_log_entry = 2131558603;
        public static int item_cart_item = 2131558604;
        public static int item_course = 2131558605;
        public static int item_course_content = 2131558606;
        public static int item_dashboard_activity = 2131558607;
        public static int item_dashboard_continue_learning = 2131558608;
        public static int item_dashboard_exam_score = 2131558609;
        public static int item_dashboard_stat = 2131558610;
        public static int item_discussion = 2131558611;
        public static int item_download = 2131558612;
        public static int item_exam_option = 2131558613;
        public static int item_exam_question_number = 2131558614;
        public static int item_exam_report = 2131558615;
        public static int item_exam_result_header = 2131558616;
        public static int item_exam_result_question = 2131558617;
        public static int item_my_course = 2131558618;
        public static int item_my_courses_stat = 2131558619;
        public static int item_notification = 2131558620;
        public static int item_notification_toggle = 2131558621;
        public static int item_order = 2131558622;
        public static int item_product = 2131558623;
        public static int item_schedule_session = 2131558624;
        public static int item_section_header = 2131558625;
        public static int item_support_ticket = 2131558626;
        public static int item_user_device = 2131558627;
    }

    /**
     * Holds menu resource ids. An id here names a whole menu, which MenuInflater.inflate or a
     * navigation view turns into items. Each item inside the menu reports its own item id when
     * selected, and that item id is not this value.
     */
    public static final class menu {
        private menu() {
        }

        /**
         * This is the only menu id, 2131689472. Selections from a menu built from it are
         * identified by MenuItem.getItemId, which returns item ids. Comparing a selection against
         * this field instead would fail, since 2131689472 lies outside the view id band of
         * 2131361932 to 2131369926.
         */
        public static int bottom_nav_menu = 2131689472;
    }

    /**
     * Holds string resource ids, the largest group here, ascending from account_section_label
     * 2131951643 to your_cart_heading 2131952660. Context.getString returns the text for the
     * current locale. With extra arguments, it formats the text using the current locale, the same
     * way String.format does, so the number and types of arguments must match the specifiers in
     * the text, or formatting throws at run time.
     */
    public static final class string {
        private string() {
        }

        /**
         * No number in this holder is meant to outlive the resources it came from. An Android
         * resource id is not guaranteed to stay the same when the resource set changes, so an id
         * written to preferences, a database or a request can later resolve to different text or
         * to nothing. Storing the resource name and resolving it with Resources.getIdentifier
         * avoids that, at the cost of a slower lookup.
         */
        public static int account_section_label = 2131951643;
        public static int activate_course_button = 2131951644;
        public static int activate_course_message = 2131951645;
        public static int activate_course_required = 2131951646;
        public static int activate_course_success = 2131951647;
        public static int activate_course_title = 2131951648;
        public static int active_session_badge = 2131951649;
        public static int activity_address_updated = 2131951650;
        public static int activity_password_changed = 2131951651;
        public static int activity_profile_updated = 2131951652;
        public static int activity_signed_in = 2131951653;
        public static int add_phone_message = 2131951654;
        public static int add_phone_number_hint = 2131951655;
        public static int add_phone_otp_hint = 2131951656;
        public static int add_phone_otp_label = 2131951657;
        public static int add_phone_otp_required = 2131951658;
        public static int add_phone_otp_subtitle = 2131951659;
        public static int add_phone_required = 2131951660;
        public static int add_phone_resend = 2131951661;
        public static int add_phone_resend_wait = 2131951662;
        public static int add_phone_saved = 2131951663;
        public static int add_phone_send_failed = 2131951664;
        public static int add_phone_send_otp = 2131951665;
        public static int add_phone_title = 2131951666;
        public static int add_phone_verified = 2131951667;
        public static int add_phone_verify = 2131951668;
        public static int add_to_cart_button = 2131951669;
        public static int added_to_cart_message = 2131951670;
        public static int address_hint = 2131951671;
        public static int address_information_heading = 2131951672;
        public static int address_updated_message = 2131951673;
        public static int affiliate_code_hint = 2131951674;
        public static int another_device_generic = 2131951680;
        public static int app_name = 2131951681;
        public static int apply_coupon_button = 2131951683;
        public static int audio_pause = 2131951689;
        public static int audio_play = 2131951690;
        public static int audio_playback_error_format = 2131951691;
        public static int back_to_cart_button = 2131951693;
        public static int billing_details_heading = 2131951695;
        public static int billing_first_name_required = 2131951696;
        public static int billing_state_hint = 2131951697;
        public static int bio_char_hint = 2131951698;
        public static int bio_hint = 2131951699;
        public static int browse_products_button = 2131951706;
        public static int by_riostack = 2131951707;
        public static int camera_permission_denied_message = 2131951723;
        public static int cancel_button = 2131951725;
        public static int capture_button = 2131951726;
        public static int cart_discount_format = 2131951727;
        public static int cart_item_unavailable = 2131951728;
        public static int cart_total_format = 2131951729;
        public static int certificate_error = 2131951730;
        public static int change_password_button = 2131951731;
        public static int change_password_heading = 2131951732;
        public static int city_hint = 2131951736;
        public static int clear_filter = 2131951738;
        public static int close_button = 2131951740;
        public static int confirm_new_password_hint = 2131951769;
        public static int confirm_password_hint = 2131951770;
        public static int confirm_password_placeholder = 2131951771;
        /**
         * If the text behind an id such as content_opens_left_format 2131951772 holds format
         * specifiers, it needs the argument form of getString. The plain form returns the
         * specifiers unfilled, and getText takes no arguments at all.
         */
        public static int content_opens_left_format = 2131951772;
        public static int content_opens_limit_reached = 2131951773;
        public static int content_opens_unlimited = 2131951774;
        public static int content_playing_on_other_device_format = 2131951775;
        public static int content_selfie_required_action = 2131951776;
        public static int content_selfie_required_message = 2131951777;
        public static int content_selfie_required_title = 2131951778;
        public static int content_watch_time_left_format = 2131951779;
        public static int continue_learning = 2131951780;
        public static int continue_with_google = 2131951781;
        public static int country_code_hint = 2131951783;
        public static int country_hint = 2131951784;
        public static int coupon_heading = 2131951785;
        public static int coupon_hint = 2131951786;
        public static int course_content_heading = 2131951787;
        public static int course_content_summary_format = 2131951788;
        public static int course_not_available_on_android = 2131951789;
        public static int course_not_available_on_android_with_platforms_format = 2131951790;
        public static int create_password_label = 2131951791;
        public static int current_device_badge = 2131951802;
        public static int current_password_hint = 2131951803;
        public static int danger_zone_heading = 2131951804;
        public static int dashboard_active_courses = 2131951805;
        public static int dashboard_avg_score = 2131951806;
        public static int dashboard_continue_learning = 2131951807;
        public static int dashboard_exam_performance = 2131951808;
        public static int dashboard_join_button = 2131951809;
        public static int dashboard_last_attempts = 2131951810;
        public static int dashboard_no_continue_learning = 2131951811;
        public static int dashboard_no_exams_attempted = 2131951812;
        public static int dashboard_no_recent_activity = 2131951813;
        public static int dashboard_pass = 2131951814;
        public static int dashboard_recent_activity = 2131951815;
        public static int dashboard_streak = 2131951816;
        public static int dashboard_subtitle = 2131951817;
        public static int dashboard_taken = 2131951818;
        public static int dashboard_watch_time = 2131951819;
        public static int dashboard_welcome_format = 2131951820;
        public static int date_of_birth_hint = 2131951821;
        public static int day_group_today = 2131951822;
        public static int day_group_tomorrow = 2131951823;
        public static int decrease_quantity_button = 2131951824;
        public static int delete_account_button = 2131951827;
        public static int delete_account_confirm_message = 2131951828;
        public static int delete_account_confirm_title = 2131951829;
        public static int delete_account_confirmed_message = 2131951830;
        public static int delete_account_label = 2131951831;
        public static int delete_account_sub = 2131951832;
        public static int developer_options_blocked_message = 2131951833;
        public static int developer_options_blocked_title = 2131951834;
        public static int developer_options_open_settings = 2131951835;
        public static int device_issue_dialog_title = 2131951836;
        public static int device_limit_blocked_title = 2131951837;
        public static int device_limit_reached_message = 2131951838;
        public static int device_limit_reached_with_type_format = 2131951839;
        public static int device_removed_message = 2131951840;
        public static int device_slot_limit_format = 2131951841;
        public static int devices_count_format = 2131951842;
        public static int devices_heading = 2131951843;
        public static int disconnect_button = 2131951860;
        public static int discussion_admin_badge = 2131951861;
        public static int discussion_button = 2131951862;
        public static int discussion_char_counter = 2131951863;
        public static int discussion_empty = 2131951864;
        public static int discussion_empty_comment = 2131951865;
        public static int discussion_input_hint = 2131951866;
        public static int discussion_post_button = 2131951867;
        public static int discussion_posted = 2131951868;
        public static int discussion_title = 2131951869;
        public static int discussion_unavailable = 2131951870;
        public static int discussion_unknown_student = 2131951871;
        public static int download_blocked_title = 2131951872;
        public static int download_complete = 2131951873;
        public static int download_content_button = 2131951874;
        public static int download_notification_channel = 2131951875;
        public static int download_notification_title = 2131951876;
        public static int download_probe_failed = 2131951877;
        public static int download_progress_percent_format = 2131951878;
        public static int download_quality_highest = 2131951879;
        public static int download_quality_title = 2131951880;
        public static int download_started = 2131951881;
        public static int email_hint = 2131951884;
        public static int email_otp_hint = 2131951885;
        public static int email_placeholder = 2131951886;
        public static int empty_activity_message = 2131951887;
        public static int empty_cart = 2131951888;
        public static int empty_courses = 2131951889;
        public static int empty_devices_message = 2131951890;
        public static int empty_exam_reports = 2131951891;
        public static int empty_my_courses = 2131951892;
        public static int empty_orders = 2131951893;
        public static int empty_products = 2131951894;
        public static int empty_schedule = 2131951895;
        public static int emulator_blocked_message = 2131951896;
        public static int emulator_blocked_title = 2131951897;
        public static int enable_2fa_label = 2131951898;
        public static int enable_2fa_sub = 2131951899;
        public static int enroll_required = 2131951900;
        public static int exam_attempts_used_format = 2131951903;
        public static int exam_clear_button = 2131951904;
        public static int exam_duration_minutes_format = 2131951905;
        public static int exam_face_verify_button = 2131951906;
        public static int exam_face_verify_subtitle = 2131951907;
        public static int exam_face_verify_title = 2131951908;
        public static int exam_instructions_button = 2131951909;
        public static int exam_instructions_title = 2131951910;
        public static int exam_instructions_unavailable = 2131951911;
        public static int exam_jump_to_question = 2131951912;
        public static int exam_leave_button = 2131951913;
        public static int exam_leave_confirm_message = 2131951914;
        public static int exam_mark_review_button = 2131951915;
        public static int exam_meta_format = 2131951916;
        public static int exam_next_button = 2131951917;
        public static int exam_not_available = 2131951918;
        public static int exam_palette_current = 2131951919;
        public static int exam_palette_legend = 2131951920;
        public static int exam_passage_hide = 2131951921;
        public static int exam_passage_label = 2131951922;
        public static int exam_passage_see_less = 2131951923;
        public static int exam_passage_see_more = 2131951924;
        public static int exam_passage_show = 2131951925;
        public static int exam_paused_multiple_faces = 2131951926;
        public static int exam_paused_no_face = 2131951927;
        public static int exam_paused_timer_note = 2131951928;
        public static int exam_paused_title = 2131951929;
        public static int exam_paused_unauthorized = 2131951930;
        public static int exam_previous_button = 2131951931;
        public static int exam_question_count_format = 2131951932;
        public static int exam_question_counter = 2131951933;
        public static int exam_questions_button = 2131951934;
        public static int exam_questions_drawer_title = 2131951935;
        public static int exam_questions_remaining = 2131951936;
        public static int exam_reports_heading = 2131951937;
        public static int exam_reports_subtitle = 2131951938;
        public static int exam_result_correct = 2131951939;
        public static int exam_result_fail = 2131951940;
        public static int exam_result_pass = 2131951941;
        public static int exam_result_score_format = 2131951942;
        public static int exam_result_skipped = 2131951943;
        public static int exam_result_title = 2131951944;
        public static int exam_result_wrong = 2131951945;
        public static int exam_resume_button = 2131951946;
        public static int exam_section_label_format = 2131951947;
        public static int exam_section_questions_format = 2131951948;
        public static int exam_selfie_required_message = 2131951949;
        public static int exam_selfie_required_title = 2131951950;
        public static int exam_start_button = 2131951951;
        public static int exam_stat_answered = 2131951952;
        public static int exam_stat_not_answered = 2131951953;
        public static int exam_stat_review = 2131951954;
        public static int exam_stat_review_legend = 2131951955;
        public static int exam_submit_button = 2131951956;
        public static int exam_submit_confirm_message = 2131951957;
        public static int exam_submit_confirm_title = 2131951958;
        public static int exam_time_up_message = 2131951959;
        public static int exam_timer_format = 2131951960;
        public static int exam_unlimited_attempts = 2131951961;
        public static int exam_untimed = 2131951962;
        public static int exit_player = 2131951963;
        public static int face_enroll_capture_button = 2131952021;
        public static int face_enroll_required_message = 2131952022;
        public static int face_enroll_subtitle = 2131952023;
        public static int face_enrolled_message = 2131952024;
        public static int face_hold_for_pose_message = 2131952025;
        public static int face_hold_still_message = 2131952026;
        public static int face_look_straight_message = 2131952027;
        public static int face_match_failed_message = 2131952028;
        public static int face_match_failed_title = 2131952029;
        public static int face_photo_blurry_message = 2131952030;
        public static int face_reenroll_locked_message = 2131952031;
        public static int face_reenroll_locked_title = 2131952032;
        public static int face_step_left_subtitle = 2131952033;
        public static int face_step_left_title = 2131952034;
        public static int face_step_progress_format = 2131952035;
        public static int face_step_right_subtitle = 2131952036;
        public static int face_step_right_title = 2131952037;
        public static int face_step_straight_subtitle = 2131952038;
        public static int face_step_straight_title = 2131952039;
        public static int face_submitting_message = 2131952040;
        public static int face_too_close_to_edge_message = 2131952041;
        public static int face_too_small_message = 2131952042;
        public static int face_turn_more_message = 2131952043;
        public static int face_turn_other_way_message = 2131952044;
        public static int face_verification_check_failed_status = 2131952045;
        public static int face_verification_enrolled_status = 2131952046;
        public static int face_verification_not_enrolled_status = 2131952047;
        public static int face_verification_row_label = 2131952048;
        public static int face_verification_title = 2131952049;
        public static int face_verify_check_failed = 2131952050;
        public static int face_verify_checking_message = 2131952051;
        public static int face_verify_setup_error = 2131952052;
        public static int filter_all = 2131952056;
        public static int filter_button = 2131952057;
        public static int filter_by_type = 2131952058;
        public static int first_name_hint = 2131952059;
        public static int first_name_label = 2131952060;
        public static int first_name_placeholder = 2131952061;
        public static int forgot_code_sent = 2131952062;
        public static int forgot_dialog_message = 2131952063;
        public static int forgot_dialog_title = 2131952064;
        public static int forgot_identifier_hint = 2131952065;
        public static int forgot_identifier_label = 2131952066;
        public static int forgot_identifier_required = 2131952067;
        public static int forgot_otp_hint = 2131952068;
        public static int forgot_otp_label = 2131952069;
        public static int forgot_otp_required = 2131952070;
        public static int forgot_otp_subtitle = 2131952071;
        public static int forgot_password_email_required = 2131952072;
        public static int forgot_password_prompt = 2131952073;
        public static int forgot_password_sent = 2131952074;
        public static int forgot_resend = 2131952075;
        public static int forgot_send_otp = 2131952076;
        public static int forgot_verify = 2131952077;
        public static int free_badge = 2131952078;
        public static int full_name_hint = 2131952079;
        public static int full_name_label = 2131952080;
        public static int gender_female = 2131952081;
        public static int gender_hint = 2131952082;
        public static int gender_male = 2131952083;
        public static int gender_other = 2131952084;
        public static int gender_prefer_not_to_say = 2131952085;
        public static int gender_select = 2131952086;
        public static int generic_error = 2131952087;
        public static int get_certificate_button = 2131952088;
        public static int go_to_my_courses_button = 2131952089;
        public static int google_auth_failed = 2131952090;
        public static int google_label = 2131952091;
        public static int gst_inclusive_note = 2131952092;
        public static int gstin_hint = 2131952093;
        public static int have_account_prompt = 2131952094;
        public static int hero_line_1 = 2131952095;
        public static int hero_line_2 = 2131952096;
        public static int hero_line_3 = 2131952097;
        public static int hero_subtitle = 2131952098;
        public static int increase_quantity_button = 2131952103;
        public static int item_count_format = 2131952106;
        public static int join_now_button = 2131952108;
        public static int join_soon_button = 2131952109;
        public static int last_name_hint = 2131952112;
        public static int last_name_label = 2131952113;
        public static int last_name_placeholder = 2131952114;
        public static int later_button = 2131952115;
        public static int lifetime_access_label = 2131952116;
        public static int linked_account_heading = 2131952117;
        public static int linked_connected_status = 2131952118;
        public static int linked_google_label = 2131952119;
        public static int live_chat_coming_soon = 2131952120;
        public static int live_hide_chat = 2131952121;
        public static int live_session_ended = 2131952122;
        public static int live_show_chat = 2131952123;
        public static int live_state_live = 2131952124;
        public static int live_state_starts_in = 2131952125;
        public static int live_unavailable = 2131952127;
        public static int live_zoom_disabled = 2131952128;
        public static int loading = 2131952129;
        public static int login_alerts_label = 2131952130;
        public static int login_alerts_sub = 2131952131;
        public static int login_button = 2131952132;
        public static int login_otp_add_phone_prompt = 2131952133;
        public static int login_otp_change_identifier = 2131952134;
        public static int login_otp_code_hint = 2131952135;
        public static int login_otp_code_required = 2131952136;
        public static int login_otp_code_subtitle = 2131952137;
        public static int login_otp_identifier_hint = 2131952138;
        public static int login_otp_identifier_required = 2131952139;
        public static int login_otp_identifier_subtitle = 2131952140;
        public static int login_otp_resend = 2131952141;
        public static int login_otp_send_button = 2131952142;
        public static int login_otp_title = 2131952143;
        public static int login_otp_use_password = 2131952144;
        public static int login_otp_verify_button = 2131952145;
        public static int login_subtitle = 2131952146;
        public static int login_title = 2131952147;
        public static int login_with_otp_prompt = 2131952148;
        public static int logout_button = 2131952149;
        public static int main_section_label = 2131952234;
        public static int manage_devices_button = 2131952235;
        /**
         * modules_format at 2131952264 is a plain string, not a plural. If it is filled with a
         * count, the words around the number stay the same for 1 and 2, unlike ids in the plurals
         * group, which choose their wording by quantity.
         */
        public static int modules_format = 2131952264;
        public static int multiple_faces_detected_message = 2131952327;
        public static int my_downloads_empty = 2131952328;
        public static int my_downloads_title = 2131952329;
        public static int nav_cart = 2131952330;
        public static int nav_courses = 2131952331;
        public static int nav_dashboard = 2131952332;
        public static int nav_downloads = 2131952333;
        public static int nav_exam_reports = 2131952334;
        public static int nav_my_courses = 2131952335;
        public static int nav_my_orders = 2131952336;
        public static int nav_profile = 2131952337;
        public static int nav_purchase_history = 2131952338;
        public static int nav_schedule = 2131952339;
        public static int nav_settings = 2131952340;
        public static int nav_store = 2131952341;
        public static int nav_support = 2131952342;
        public static int new_password_hint = 2131952354;
        public static int no_account_prompt = 2131952355;
        public static int no_content_match = 2131952356;
        public static int no_exam_attempts_subtitle = 2131952357;
        public static int no_exam_attempts_title = 2131952358;
        public static int no_face_detected_message = 2131952359;
        public static int no_sessions_subtitle = 2131952360;
        public static int no_sessions_title = 2131952361;
        public static int no_upcoming_sessions_subtitle = 2131952362;
        public static int no_upcoming_sessions_title = 2131952363;
        public static int notif_course_updates = 2131952365;
        public static int notif_course_updates_sub = 2131952366;
        public static int notif_enable_push = 2131952367;
        public static int notif_enable_push_sub = 2131952368;
        public static int notif_new_courses = 2131952369;
        public static int notif_new_courses_sub = 2131952370;
        public static int notif_order_updates = 2131952371;
        public static int notif_order_updates_sub = 2131952372;
        public static int notif_promotional = 2131952373;
        public static int notif_promotional_sub = 2131952374;
        public static int notif_qanda = 2131952375;
        public static int notif_qanda_sub = 2131952376;
        public static int notif_reminders = 2131952377;
        public static int notif_reminders_sub = 2131952378;
        public static int notif_weekly_digest = 2131952379;
        public static int notif_weekly_digest_sub = 2131952380;
        public static int notifications_email_heading = 2131952381;
        public static int notifications_empty = 2131952382;
        public static int notifications_not_saved_note = 2131952383;
        public static int notifications_permission_message = 2131952384;
        public static int notifications_permission_settings = 2131952385;
        public static int notifications_permission_title = 2131952386;
        public static int notifications_push_heading = 2131952387;
        public static int notifications_title = 2131952388;
        public static int notifications_whatsapp_heading = 2131952389;
        public static int open_content_external_only = 2131952391;
        public static int open_content_no_link = 2131952392;
        public static int open_content_open_externally = 2131952393;
        public static int open_content_unavailable = 2131952394;
        public static int opens_limit_reached = 2131952395;
        public static int or_continue_with_email = 2131952403;
        public static int or_register_with_email = 2131952404;
        public static int order_detail_title = 2131952405;
        public static int order_summary_heading = 2131952406;
        public static int otp_hint_incomplete = 2131952407;
        public static int otp_hint_ready = 2131952408;
        public static int otp_subtitle = 2131952409;
        public static int otp_title = 2131952410;
        public static int parallel_play_blocked_title = 2131952411;
        public static int password_change_fields_required = 2131952431;
        public static int password_changed_message = 2131952432;
        public static int password_hint = 2131952433;
        public static int password_min_placeholder = 2131952434;
        public static int password_mismatch_message = 2131952435;
        public static int password_placeholder = 2131952436;
        public static int password_requirements_hint = 2131952437;
        public static int pay_now_button = 2131952443;
        public static int payment_failed_message = 2131952444;
        public static int payment_failed_title = 2131952445;
        public static int payment_success_message = 2131952446;
        public static int payment_success_title = 2131952447;
        public static int payment_title = 2131952448;
        public static int pdf_load_error = 2131952458;
        public static int pdf_page_indicator = 2131952459;
        public static int personal_information_heading = 2131952460;
        public static int phone_hint = 2131952461;
        public static int phone_number_hint = 2131952462;
        public static int phone_otp_hint = 2131952463;
        public static int phone_placeholder = 2131952464;
        public static int pin_code_hint = 2131952465;
        public static int platform_restricted_badge = 2131952466;
        public static int play_here_instead_button = 2131952467;
        public static int playback_blocked_title = 2131952468;
        public static int playback_quality_title = 2131952469;
        public static int playback_speed_title = 2131952470;
        public static int player_duration_minutes = 2131952471;
        public static int player_lesson_meta_format = 2131952472;
        public static int player_resources_empty = 2131952473;
        public static int player_settings_title = 2131952474;
        public static int player_tab_discussion = 2131952475;
        public static int player_tab_overview = 2131952476;
        public static int player_tab_resources = 2131952477;
        public static int player_validity_lifetime = 2131952478;
        public static int privacy_policy = 2131952479;
        /**
         * privacy_policy 2131952479 and privacy_policy_url 2131952480 are separate entries, as are
         * terms_of_service 2131952627 and terms_of_service_url 2131952628. Code that shows one and
         * opens the other must look up each, since neither text is derived from its partner.
         */
        public static int privacy_policy_url = 2131952480;
        public static int proceed_to_pay_format = 2131952481;
        public static int proctoring_gate_subtitle = 2131952482;
        public static int proctoring_gate_title = 2131952483;
        public static int products_title = 2131952484;
        public static int profile_updated_message = 2131952485;
        public static int push_channel_name = 2131952486;
        public static int quality_auto = 2131952487;
        public static int quality_button_label = 2131952488;
        public static int quality_value = 2131952489;
        public static int quantity_minus_symbol = 2131952490;
        public static int quantity_plus_symbol = 2131952491;
        public static int recaptcha_load_error = 2131952495;
        public static int recaptcha_not_a_robot = 2131952496;
        public static int recaptcha_title = 2131952497;
        public static int recaptcha_verified = 2131952498;
        public static int recent_activity_heading = 2131952499;
        public static int register_button = 2131952500;
        public static int register_subtitle = 2131952501;
        public static int register_title = 2131952502;
        public static int remember_me = 2131952503;
        public static int remove_button = 2131952504;
        public static int remove_device_button = 2131952505;
        public static int remove_device_confirm_message = 2131952506;
        public static int remove_device_confirm_title = 2131952507;
        public static int remove_download_button = 2131952508;
        public static int remove_download_message = 2131952509;
        public static int remove_download_title = 2131952510;
        public static int resend_email_otp = 2131952511;
        public static int resend_otp_complete_recaptcha = 2131952512;
        public static int resend_otp_cooldown = 2131952513;
        public static int resend_otp_success = 2131952514;
        public static int resend_phone_otp = 2131952515;
        public static int reset_password_button = 2131952516;
        public static int reset_password_mismatch = 2131952517;
        public static int reset_password_success = 2131952518;
        public static int reset_password_too_short = 2131952519;
        public static int retry = 2131952520;
        public static int save_change_button = 2131952521;
        public static int save_changes_button = 2131952522;
        public static int schedule_heading = 2131952523;
        public static int schedule_subtitle = 2131952524;
        public static int schedule_title = 2131952525;
        public static int search_content_hint = 2131952526;
        public static int search_hint = 2131952527;
        public static int search_my_courses_hint = 2131952529;
        public static int segment_create_account = 2131952533;
        public static int segment_login = 2131952534;
        public static int send_message_button = 2131952536;
        public static int session_meta_format = 2131952537;
        public static int settings_quality_row = 2131952538;
        public static int settings_speed_row = 2131952539;
        public static int settings_title = 2131952540;
        public static int signup_with_google = 2131952543;
        public static int speed_value = 2131952545;
        public static int speed_value_whole = 2131952546;
        public static int stat_active_courses = 2131952547;
        public static int stat_courses_label = 2131952548;
        public static int stat_courses_value = 2131952549;
        public static int stat_expired_courses = 2131952550;
        public static int stat_not_activated_courses = 2131952551;
        public static int stat_rating_label = 2131952552;
        public static int stat_rating_value = 2131952553;
        public static int stat_students_label = 2131952554;
        public static int stat_students_value = 2131952555;
        public static int stat_total_courses = 2131952556;
        public static int stat_youtube_label = 2131952557;
        public static int stat_youtube_value = 2131952558;
        public static int state_hint = 2131952560;
        public static int status_not_activated_badge = 2131952564;
        public static int step_cart_subtitle = 2131952565;
        public static int step_cart_title = 2131952566;
        public static int step_confirmation_subtitle = 2131952567;
        public static int step_confirmation_title = 2131952568;
        public static int step_payment_subtitle = 2131952569;
        public static int step_payment_title = 2131952570;
        public static int store_hero_highlight = 2131952571;
        public static int store_hero_prefix = 2131952572;
        public static int store_hero_subtitle = 2131952573;
        public static int store_hero_suffix = 2131952574;
        public static int support_attach_button = 2131952575;
        public static int support_attach_hint = 2131952576;
        public static int support_attach_read_failed = 2131952577;
        public static int support_attach_remove = 2131952578;
        public static int support_attach_too_large = 2131952579;
        public static int support_attach_unsupported = 2131952580;
        public static int support_attach_upload_failed = 2131952581;
        public static int support_attachment_format = 2131952582;
        public static int support_captcha_required = 2131952583;
        public static int support_category_hint = 2131952584;
        public static int support_email_hint = 2131952585;
        public static int support_email_label = 2131952586;
        public static int support_email_required = 2131952587;
        public static int support_fields_required = 2131952588;
        public static int support_intro = 2131952589;
        public static int support_message_hint = 2131952590;
        public static int support_message_min = 2131952591;
        public static int support_name_hint = 2131952592;
        public static int support_name_required = 2131952593;
        public static int support_no_tickets = 2131952594;
        public static int support_no_tickets_for_tenant = 2131952595;
        public static int support_phone_hint = 2131952596;
        public static int support_resolution_label = 2131952597;
        public static int support_subject_hint = 2131952598;
        public static int support_submit_button = 2131952599;
        public static int support_tenant_all = 2131952600;
        public static int support_tenant_filter_hint = 2131952601;
        public static int support_tenant_hint = 2131952602;
        public static int support_tenant_label = 2131952603;
        public static int support_tenant_load_failed = 2131952604;
        public static int support_ticket_created = 2131952605;
        public static int support_ticket_meta = 2131952606;
        public static int support_tickets_heading = 2131952607;
        public static int support_title = 2131952608;
        public static int tab_all_sessions = 2131952611;
        public static int tab_combo_packages = 2131952612;
        public static int tab_count_format = 2131952613;
        public static int tab_danger_zone = 2131952614;
        public static int tab_demo_lectures = 2131952615;
        public static int tab_devices = 2131952616;
        public static int tab_individual_courses = 2131952617;
        public static int tab_linked_account = 2131952618;
        public static int tab_not_available_message = 2131952619;
        public static int tab_notifications = 2131952620;
        public static int tab_profile = 2131952621;
        public static int tab_security = 2131952622;
        public static int tab_upcoming = 2131952623;
        public static int terms_agree_prefix = 2131952625;
        public static int terms_not_accepted = 2131952626;
        public static int terms_of_service = 2131952627;
        public static int terms_of_service_url = 2131952628;
        public static int toggle_nav_description = 2131952630;
        public static int toggle_password_visibility = 2131952631;
        public static int trust_emi_card = 2131952634;
        public static int trust_safe = 2131952635;
        public static int trust_secure = 2131952636;
        public static int two_factor_coming_soon_note = 2131952637;
        public static int two_factor_heading = 2131952638;
        public static int update_available_message = 2131952643;
        public static int update_available_title = 2131952644;
        public static int update_later_button = 2131952645;
        public static int update_now_button = 2131952646;
        public static int update_required_message = 2131952647;
        public static int update_required_title = 2131952648;
        public static int verification_check_failed_message = 2131952649;
        public static int verification_check_failed_title = 2131952650;
        public static int verify_button = 2131952651;
        public static int verify_now_button = 2131952652;
        public static int video_duration_format = 2131952653;
        public static int video_playback_error = 2131952654;
        public static int view_certificate_button = 2131952655;
        public static int view_course_button = 2131952656;
        public static int watch_demo_button = 2131952658;
        public static int watch_time_completed = 2131952659;
        /**
         * This entry closes the string group at 2131952660, the highest string id. The style group
         * begins above it at 2132018110. The plurals group, though listed after style, lies below
         * the strings, at 2131820544 to 2131820554.
         */
        public static int your_cart_heading = 2131952660;
    }

    /**
     * Holds style resource ids. A style is not applied by assigning the id. It goes through calls
     * that accept one, such as TextView.setTextAppearance, a defStyleRes argument to a view
     * constructor, or a ContextThemeWrapper. Attributes set directly on a view take precedence
     * over a style's, so a style change can seem to do nothing on a view that sets the same
     * attribute itself.
     */
    public static final class style {
        private style() {
        }

        /**
         * The eight Ui style ids run consecutively from UiDividerLine 2132018110 to
         * UiHeroStatValue 2132018117. UiFieldBox, UiFieldEdit, UiFieldIcon and UiFieldLabel are
         * four separate styles, so each part of a field that is styled from them must be given its
         * own id.
         */
        public static int UiDividerLine = 2132018110;
        public static int UiFieldBox = 2132018111;
        public static int UiFieldEdit = 2132018112;
        public static int UiFieldIcon = 2132018113;
        public static int UiFieldLabel = 2132018114;
        public static int UiHeroStat = 2132018115;
        public static int UiHeroStatLabel = 2132018116;
        public static int UiHeroStatValue = 2132018117;
    }

    /**
     * Holds plural resource ids. Resources.getQuantityString(id, quantity, args) uses the quantity
     * only to pick the grammatical form for the current locale. It does not insert the number, so
     * the count is normally passed twice: once as the quantity and once as a format argument. In
     * English, a quantity of 1 selects the one form, while 0 or 3 select the other form.
     */
    public static final class plurals {
        private plurals() {
        }

        /**
         * course_section_count is the lowest plural id at 2131820544. The eight plural entries
         * span 2131820544 to 2131820554 and sit numerically between the menu id 2131689472 and the
         * first string id 2131951643, even though they appear last in this holder.
         */
        public static int course_section_count = 2131820544;
        public static int section_item_count = 2131820550;
        public static int section_videos_count = 2131820554;
        /**
         * The listed order here is not numeric. section_audios_count 2131820548 follows
         * section_videos_count 2131820554, and section_exams_count 2131820549 comes after
         * section_open_contents_count 2131820552. Sorted by value, the section entries run audios,
         * exams, item, live_sessions, open_contents, pdfs, videos, which is name order, so nothing
         * should assume that a field's position in this list matches its number.
         */
        public static int section_audios_count = 2131820548;
        public static int section_pdfs_count = 2131820553;
        public static int section_open_contents_count = 2131820552;
        public static int section_exams_count = 2131820549;
        public static int section_live_sessions_count = 2131820551;
    }
}
