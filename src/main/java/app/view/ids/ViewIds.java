/*
 * Holds named int identifiers as public static final fields of a final class that cannot be
 * instantiated, so other code can refer to each id by name rather than by its number. Most fields
 * get a literal, which makes them compile-time constants that the compiler copies into every class
 * that reads them. A group of blank finals is filled in by the static block at the end, so reads
 * of those go through this class at run time and start its initialization. Two fields take their
 * values from the id fields of an R class in another package. There is no mutable state and no
 * instance behaviour; the class is only a lookup table of names to numbers.
 */
package app.view.ids;

/**
 * Declared final with only static fields and a private constructor, so callers use the fields as
 * ViewIds.name and never create or extend the class.
 */
public final class ViewIds {

    /**
     * These four upper-case fields behave like every other literal field here: the compiler
     * inlines the number into each using class, so changing a value here does not reach callers
     * that are not recompiled. Declaration order does not follow numeric order: SHOW_PATH is
     * 2131296268 but is declared before SHOW_ALL at 2131296267, so no code should depend on fields
     * being sorted by value.
     */
    public final static int NO_DEBUG = 2131296265;
    public final static int SHOW_PATH = 2131296268;
    public final static int SHOW_ALL = 2131296267;
    public final static int SHOW_PROGRESS = 2131296269;
    /**
     * Fields from here down are in name order with lower-case names sorting after the upper-case
     * block. Each one with a literal initializer is a constant variable, so it can be used as a
     * case label in a switch statement, unlike the blank finals assigned in the static block.
     */
    public final static int accelerate = 2131296275;
    /**
     * Values rise in declaration order, not in the order of the numeric suffixes below.
     */
    public final static int accessibility_action_clickable_span = 2131296276;
    /**
     * The suffixes sort as text, so _10 through _19 sit between _1 and _2. As a result an id
     * cannot be derived from its suffix by adding an offset: _0 is 2131296277 and _1 is
     * 2131296278, but _0 plus 2 gives 2131296279, which is _10, while _2 is 2131296289.
     */
    public final static int accessibility_custom_action_0 = 2131296277;
    public final static int accessibility_custom_action_1 = 2131296278;
    public final static int accessibility_custom_action_10 = 2131296279;
    public final static int accessibility_custom_action_11 = 2131296280;
    public final static int accessibility_custom_action_12 = 2131296281;
    public final static int accessibility_custom_action_13 = 2131296282;
    public final static int accessibility_custom_action_14 = 2131296283;
    public final static int accessibility_custom_action_15 = 2131296284;
    public final static int accessibility_custom_action_16 = 2131296285;
    public final static int accessibility_custom_action_17 = 2131296286;
    public final static int accessibility_custom_action_18 = 2131296287;
    public final static int accessibility_custom_action_19 = 2131296288;
    public final static int accessibility_custom_action_2 = 2131296289;
    public final static int accessibility_custom_action_20 = 2131296290;
    public final static int accessibility_custom_action_21 = 2131296291;
    public final static int accessibility_custom_action_22 = 2131296292;
    public final static int accessibility_custom_action_23 = 2131296293;
    public final static int accessibility_custom_action_24 = 2131296294;
    public final static int accessibility_custom_action_25 = 2131296295;
    public final static int accessibility_custom_action_26 = 2131296296;
    public final static int accessibility_custom_action_27 = 2131296297;
    public final static int accessibility_custom_action_28 = 2131296298;
    public final static int accessibility_custom_action_29 = 2131296299;
    public final static int accessibility_custom_action_3 = 2131296300;
    public final static int accessibility_custom_action_30 = 2131296301;
    public final static int accessibility_custom_action_31 = 2131296302;
    public final static int accessibility_custom_action_4 = 2131296303;
    public final static int accessibility_custom_action_5 = 2131296304;
    public final static int accessibility_custom_action_6 = 2131296305;
    public final static int accessibility_custom_action_7 = 2131296306;
    public final static int accessibility_custom_action_8 = 2131296307;
    public final static int accessibility_custom_action_9 = 2131296308;
    /**
     * action0 and the action-prefixed names below are separate fields; the digit in action0 has no
     * arithmetic link to any other value here.
     */
    public final static int action0 = 2131296309;
    public final static int actionDown = 2131296310;
    public final static int actionDownUp = 2131296311;
    public final static int actionUp = 2131296312;
    public final static int action_bar = 2131296313;
    public final static int action_bar_activity_content = 2131296314;
    public final static int action_bar_container = 2131296315;
    public final static int action_bar_root = 2131296316;
    public final static int action_bar_spinner = 2131296317;
    public final static int action_bar_subtitle = 2131296318;
    public final static int action_bar_title = 2131296319;
    public final static int action_container = 2131296320;
    public final static int action_context_bar = 2131296321;
    public final static int action_divider = 2131296322;
    public final static int action_image = 2131296323;
    public final static int action_menu_divider = 2131296324;
    public final static int action_menu_presenter = 2131296325;
    public final static int action_mode_bar = 2131296326;
    public final static int action_mode_bar_stub = 2131296327;
    public final static int action_mode_close_button = 2131296328;
    public final static int action_text = 2131296329;
    public final static int actions = 2131296330;
    public final static int activity_chooser_view_content = 2131296331;
    /**
     * The sequence is not contiguous: the field just above holds 2131296331 and this one holds
     * 2131296336. Code must look ids up by name and never step from one id to the next by adding
     * 1.
     */
    public final static int add = 2131296336;
    public final static int alertDlgFrame = 2131296337;
    public final static int alertDlgRoot = 2131296338;
    public final static int alertTitle = 2131296339;
    public final static int aligned = 2131296340;
    public final static int allStates = 2131296342;
    public final static int animateToEnd = 2131296345;
    public final static int animateToStart = 2131296346;
    public final static int antiClockwise = 2131296347;
    public final static int anticipate = 2131296348;
    public final static int asConfigured = 2131296350;
    public final static int async = 2131296351;
    public final static int auto = 2131296352;
    public final static int autoComplete = 2131296353;
    public final static int autoCompleteToEnd = 2131296354;
    public final static int autoCompleteToStart = 2131296355;
    public final static int auto_customer_report_tag = 2131296356;
    public final static int auto_report_scroll = 2131296357;
    public final static int auto_report_scroll_item_postion = 2131296358;
    public final static int automatic = 2131296359;
    public final static int baseline = 2131296365;
    public final static int bestChoice = 2131296370;
    public final static int blocking = 2131296372;
    /**
     * The bn-prefixed fields are adjacent numbers, 2131296373 through 2131296376, only because of
     * their name order; nothing in this class treats them as a range.
     */
    public final static int bnCancel = 2131296373;
    public final static int bnConfirm = 2131296374;
    public final static int bnNavbarLeft = 2131296375;
    public final static int bnNavbarRight = 2131296376;
    public final static int bottom = 2131296388;
    public final static int bounce = 2131296393;
    public final static int buttonPanel = 2131296410;
    public final static int callMeasure = 2131296414;
    public final static int cancel_action = 2131296417;
    public final static int carryVelocity = 2131296419;
    public final static int center = 2131296421;
    public final static int chain = 2131296424;
    public final static int chain2 = 2131296425;
    /**
     * Java names are case-sensitive, so checkBox and checkbox are two distinct fields with
     * distinct values, 2131296427 and 2131296428; mixing them up compiles but yields a different
     * id.
     */
    public final static int checkBox = 2131296427;
    public final static int checkbox = 2131296428;
    public final static int checked = 2131296429;
    public final static int chronometer = 2131296435;
    public final static int clockwise = 2131296451;
    public final static int closest = 2131296452;
    public final static int common_dlg_close = 2131296455;
    public final static int constraint = 2131296460;
    public final static int content = 2131296462;
    public final static int contentPanel = 2131296463;
    public final static int continuousVelocity = 2131296465;
    public final static int cos = 2131296469;
    public final static int currentState = 2131296473;
    public final static int custom = 2131296474;
    public final static int customPanel = 2131296475;
    public final static int decelerate = 2131296481;
    public final static int decelerateAndComplete = 2131296482;
    public final static int decor_content_parent = 2131296483;
    public final static int default_activity_button = 2131296484;
    public final static int deltaRelative = 2131296486;
    public final static int dialog_button = 2131296522;
    public final static int dividerLine = 2131296534;
    public final static int dlgFrame = 2131296535;
    public final static int dragAnticlockwise = 2131296541;
    public final static int dragClockwise = 2131296542;
    public final static int dragDown = 2131296543;
    public final static int dragEnd = 2131296544;
    /**
     * A blank final with no value here; it must be assigned exactly once in the static block
     * below, where it gets 2131296545. That fits between dragEnd at 2131296544 and dragLeft at
     * 2131296546, so the numbering stays in name order even though the field is not a constant.
     */
    public final static int dragGrayView;
    public final static int dragLeft = 2131296546;
    public final static int dragRight = 2131296547;
    public final static int dragStart = 2131296548;
    public final static int dragUp = 2131296549;
    /**
     * The three dragview fields are blank finals like dragGrayView, with consecutive values
     * 2131296550 to 2131296552 assigned in the static block; a class that reads them reads this
     * class's field at run time instead of an inlined number.
     */
    public final static int dragview_close;
    public final static int dragview_play;
    public final static int dragview_stop;
    public final static int easeIn = 2131296556;
    public final static int easeInOut = 2131296557;
    public final static int easeOut = 2131296558;
    public final static int east = 2131296559;
    public final static int edit_query = 2131296560;
    public final static int end = 2131296564;
    public final static int end_padder = 2131296566;
    public final static int etInput = 2131296575;
    public final static int expand_activities_button = 2131296582;
    public final static int expanded_menu = 2131296583;
    public final static int fl_bottom = 2131296599;
    public final static int fl_container = 2131296600;
    public final static int fl_inner = 2131296602;
    public final static int fl_update = 2131296604;
    public final static int fl_video = 2131296605;
    public final static int flip = 2131296606;
    public final static int forever = 2131296609;
    /**
     * Blank final assigned 2131296611 in the static block, one below fragment_container_view_tag
     * on the next line, which is a true constant. The two therefore differ in whether they can be
     * switch labels.
     */
    public final static int fragment;
    public final static int fragment_container_view_tag = 2131296612;
    public final static int frost = 2131296613;
    public final static int gone = 2131296618;
    public final static int gridview = 2131296621;
    public final static int group_divider = 2131296623;
    public final static int hardware = 2131296630;
    public final static int home = 2131296634;
    public final static int honorRequest = 2131296636;
    public final static int horizontal_only = 2131296637;
    public final static int icon = 2131296641;
    public final static int icon_group = 2131296642;
    public final static int id_progress_for_homeyear = 2131296643;
    public final static int id_progress_for_white = 2131296644;
    public final static int id_stickynavlayout_indicator = 2131296645;
    public final static int id_stickynavlayout_innerscrollview = 2131296646;
    public final static int id_stickynavlayout_topview = 2131296647;
    public final static int id_stickynavlayout_viewpager = 2131296648;
    public final static int ignore = 2131296650;
    public final static int ignoreRequest = 2131296651;
    public final static int image = 2131296652;
    public final static int imageProgress = 2131296654;
    public final static int imgSplashImage = 2131296665;
    /**
     * The img-prefixed blank finals here and below are mixed with constant img fields such as
     * img_corner_top and img_logo; only the constant ones are inlined into other classes.
     */
    public final static int img_close;
    public final static int img_close_port;
    public final static int img_controller_lock;
    public final static int img_corner_top = 2131296670;
    public final static int img_logo = 2131296673;
    public final static int img_pauseOrPlay;
    public final static int img_pauseOrPlay_land;
    public final static int img_pip;
    public final static int img_pip_land;
    public final static int img_screen_capture;
    public final static int immediateStop = 2131296681;
    public final static int imvClose = 2131296682;
    /**
     * imvLoading and imvVideoMask are blank finals set in the static block, while imvClose and
     * imvTitleIcon beside them are constants.
     */
    public final static int imvLoading;
    public final static int imvTitleIcon = 2131296686;
    public final static int imvVideoMask;
    public final static int included = 2131296688;
    public final static int info = 2131296690;
    public final static int invisible = 2131296693;
    public final static int italic = 2131296695;
    public final static int item_touch_helper_previous_elevation = 2131296696;
    public final static int ivBack = 2131296697;
    public final static int ivCustomRight = 2131296701;
    public final static int ivCustomRight2 = 2131296702;
    public final static int ivIcon = 2131296705;
    public final static int ivRight = 2131296722;
    public final static int ivRight2 = 2131296723;
    /**
     * Every iv-underscore field from here to iv_up_bg is a blank final whose value comes from the
     * static block, so all of them read as 0 if accessed during a circular class initialization
     * before that block has run.
     */
    public final static int iv_down_bg;
    public final static int iv_fast;
    public final static int iv_fast_land;
    public final static int iv_fullscreen;
    public final static int iv_landScreen;
    public final static int iv_slow;
    public final static int iv_slow_land;
    public final static int iv_up_bg;
    public final static int jumpToEnd = 2131296767;
    public final static int jumpToStart = 2131296768;
    public final static int layout = 2131296770;
    public final static int layoutRoot = 2131296771;
    public final static int left = 2131296777;
    public final static int line1 = 2131296781;
    public final static int line3 = 2131296782;
    public final static int linear = 2131296783;
    public final static int listMode = 2131296785;
    public final static int list_item = 2131296786;
    /**
     * Both ll fields are blank finals, set to 2131296798 and 2131296799 in the static block.
     */
    public final static int ll_resolution;
    public final static int ll_speed;
    public final static int lottie_layer_name = 2131296806;
    public final static int match_constraint = 2131296817;
    public final static int match_parent = 2131296818;
    /**
     * Blank final set in the static block; media_actions on the next line is a literal constant
     * even though the names are close.
     */
    public final static int mediaRootView;
    public final static int media_actions = 2131296839;
    public final static int message = 2131296843;
    public final static int middle = 2131296848;
    public final static int motion_base = 2131296857;
    public final static int multiply = 2131296881;
    public final static int navigator = 2131296896;
    public final static int neverCompleteToEnd = 2131296898;
    public final static int neverCompleteToStart = 2131296899;
    public final static int noState = 2131296901;
    public final static int none = 2131296902;
    public final static int normal = 2131296903;
    public final static int north = 2131296904;
    public final static int notification_background = 2131296907;
    public final static int notification_main_column = 2131296909;
    public final static int notification_main_column_container = 2131296910;
    public final static int off = 2131296919;
    public final static int on = 2131296921;
    public final static int overshoot = 2131296928;
    public final static int pBar = 2131296929;
    public final static int packed = 2131296930;
    public final static int parent = 2131296932;
    public final static int parentPanel = 2131296933;
    public final static int parentRelative = 2131296934;
    public final static int path = 2131296937;
    public final static int pathRelative = 2131296938;
    public final static int perDlgRoot = 2131296941;
    public final static int perRoot = 2131296942;
    public final static int per_middle_view = 2131296943;
    public final static int percent = 2131296944;
    public final static int position = 2131296950;
    public final static int postLayout = 2131296951;
    public final static int progress_circular = 2131296955;
    public final static int progress_horizontal = 2131296956;
    public final static int pull_to_refresh_image = 2131296966;
    public final static int pull_to_refresh_progress = 2131296967;
    public final static int pull_to_refresh_sub_text = 2131296968;
    public final static int pull_to_refresh_text = 2131296969;
    /**
     * pv_progress and pv_progress_land are blank finals holding consecutive values, 2131296972 and
     * 2131296973.
     */
    public final static int pv_progress;
    public final static int pv_progress_land;
    public final static int radio = 2131296974;
    public final static int rectangles = 2131296977;
    public final static int refre_img = 2131296980;
    public final static int restart = 2131296983;
    public final static int reverse = 2131296986;
    public final static int reverseSawtooth = 2131296987;
    public final static int right = 2131296988;
    public final static int right_icon = 2131296990;
    public final static int right_side = 2131296991;
    public final static int rl_container = 2131296992;
    public final static int rl_guide_junior_container = 2131296993;
    public final static int rl_title_container = 2131296997;
    public final static int root = 2131296998;
    public final static int rootView = 2131297000;
    public final static int sawtooth = 2131297009;
    public final static int screen = 2131297013;
    public final static int scrollIndicatorDown = 2131297015;
    public final static int scrollIndicatorUp = 2131297016;
    public final static int scrollView = 2131297017;
    public final static int search_badge = 2131297020;
    public final static int search_bar = 2131297021;
    public final static int search_button = 2131297022;
    public final static int search_close_btn = 2131297023;
    public final static int search_edit_frame = 2131297024;
    public final static int search_go_btn = 2131297025;
    public final static int search_mag_icon = 2131297026;
    public final static int search_plate = 2131297027;
    public final static int search_src_text = 2131297028;
    public final static int search_voice_btn = 2131297029;
    public final static int select_dialog_listview = 2131297031;
    public final static int shanyan_view_authority_finish = 2131297034;
    public final static int shanyan_view_baseweb_webview = 2131297035;
    public final static int shanyan_view_bt_one_key_login = 2131297036;
    public final static int shanyan_view_identify_tv = 2131297037;
    public final static int shanyan_view_loading = 2131297038;
    public final static int shanyan_view_loading_parent = 2131297039;
    public final static int shanyan_view_log_image = 2131297040;
    public final static int shanyan_view_login_boby = 2131297041;
    public final static int shanyan_view_login_layout = 2131297042;
    public final static int shanyan_view_navigationbar_back = 2131297043;
    public final static int shanyan_view_navigationbar_back_root = 2131297044;
    public final static int shanyan_view_navigationbar_include = 2131297045;
    public final static int shanyan_view_navigationbar_title = 2131297046;
    public final static int shanyan_view_onkeylogin_loading = 2131297047;
    public final static int shanyan_view_privacy_checkbox = 2131297048;
    public final static int shanyan_view_privacy_checkbox_rootlayout = 2131297049;
    public final static int shanyan_view_privacy_include = 2131297050;
    public final static int shanyan_view_privacy_layout = 2131297051;
    public final static int shanyan_view_privacy_text = 2131297052;
    public final static int shanyan_view_shanyan_navigationbar_root = 2131297053;
    public final static int shanyan_view_shanyan_privacy_rootlayout = 2131297054;
    public final static int shanyan_view_slogan = 2131297055;
    public final static int shanyan_view_tv_per_code = 2131297056;
    public final static int sharedValueSet = 2131297060;
    public final static int sharedValueUnset = 2131297061;
    public final static int shortcut = 2131297062;
    public final static int sin = 2131297066;
    public final static int skipped = 2131297069;
    public final static int software = 2131297076;
    public final static int south = 2131297077;
    public final static int spacer = 2131297078;
    public final static int special_effects_controller_view_tag = 2131297079;
    public final static int spline = 2131297081;
    public final static int split_action_bar = 2131297082;
    public final static int spread = 2131297083;
    public final static int spread_inside = 2131297084;
    public final static int spring = 2131297085;
    public final static int square = 2131297086;
    public final static int src_atop = 2131297087;
    public final static int src_in = 2131297088;
    public final static int src_over = 2131297089;
    public final static int standard = 2131297096;
    public final static int start = 2131297097;
    public final static int startHorizontal = 2131297098;
    public final static int startVertical = 2131297100;
    public final static int staticLayout = 2131297105;
    public final static int staticPostLayout = 2131297106;
    public final static int status_bar_latest_event_content = 2131297107;
    public final static int stop = 2131297109;
    public final static int submenuarrow = 2131297112;
    public final static int submit_area = 2131297113;
    /**
     * Blank final assigned 2131297115 in the static block; surface_guide_video below is a constant
     * with 2131297117.
     */
    public final static int surfaceView;
    public final static int surface_guide_video = 2131297117;
    public final static int tabMode = 2131297118;
    public final static int tag_accessibility_actions = 2131297123;
    public final static int tag_accessibility_clickable_spans = 2131297124;
    public final static int tag_accessibility_heading = 2131297125;
    public final static int tag_accessibility_pane_title = 2131297126;
    public final static int tag_on_apply_window_listener = 2131297127;
    public final static int tag_on_receive_content_listener = 2131297128;
    public final static int tag_on_receive_content_mime_types = 2131297129;
    public final static int tag_screen_reader_focusable = 2131297130;
    public final static int tag_state_description = 2131297131;
    public final static int tag_transition_group = 2131297132;
    public final static int tag_unhandled_key_event_manager = 2131297133;
    public final static int tag_unhandled_key_listeners = 2131297134;
    public final static int tag_window_insets_animation_callback = 2131297135;
    public final static int text = 2131297141;
    /**
     * The value is copied from a field of an external R.id class, so whether this field is a
     * compile-time constant depends on how that field is declared; if it is a constant, this one
     * is too and is inlined like the literal fields. The class cannot compile without that
     * external class.
     */
    public final static int textCancel = com.weldalor.tongchuangxuetang.R.id.textCancel;
    /**
     * Same rule as textCancel: the number and its constancy follow the external field, so a
     * rebuild of that class can change this value.
     */
    public final static int textConfirm = com.weldalor.tongchuangxuetang.R.id.textConfirm;
    public final static int text2 = 2131297142;
    public final static int textErrMsg = 2131297149;
    public final static int textMessage = 2131297150;
    public final static int textNetSetting = 2131297151;
    public final static int textProgress = 2131297155;
    public final static int textSpacerNoButtons = 2131297156;
    public final static int textSpacerNoTitle = 2131297157;
    /**
     * From text_current to text_two_speed every field is a blank final assigned in the static
     * block; each of these is read through this class at run time and cannot serve as a switch
     * label.
     */
    public final static int text_current;
    public final static int text_current_land;
    public final static int text_duration;
    public final static int text_duration_land;
    public final static int text_fd;
    public final static int text_half_speed;
    public final static int text_hd;
    public final static int text_ld;
    public final static int text_od;
    public final static int text_one_point_five_speed;
    public final static int text_one_point_two_five_speed;
    public final static int text_one_speed;
    public final static int text_point_eight_speed;
    public final static int text_resolution;
    public final static int text_sd;
    public final static int text_speed_land;
    public final static int text_two_speed;
    /**
     * From time onward the fields are literal constants again, apart from the vg and videoView
     * blank finals further down.
     */
    public final static int time = 2131297203;
    public final static int title = 2131297206;
    public final static int titleDividerNoCustom = 2131297208;
    public final static int title_label = 2131297209;
    public final static int title_template = 2131297210;
    public final static int top = 2131297214;
    public final static int topPanel = 2131297215;
    public final static int triangle = 2131297225;
    public final static int tvItem = 2131297239;
    public final static int tvLeft = 2131297240;
    public final static int tvMessage = 2131297241;
    public final static int tvPerDlgTitle = 2131297243;
    public final static int tvPerLeft = 2131297244;
    public final static int tvPerRight = 2131297245;
    public final static int tvSplashMute = 2131297254;
    public final static int tvSplashSkip = 2131297255;
    public final static int tvTabTitle = 2131297256;
    public final static int tvTabTitleContain = 2131297257;
    public final static int tvTitle = 2131297263;
    public final static int tvToastCommon = 2131297264;
    public final static int tv_content = 2131297272;
    public final static int tv_left = 2131297284;
    public final static int tv_right = 2131297293;
    public final static int unchecked = 2131297338;
    public final static int uniform = 2131297339;
    public final static int up = 2131297341;
    public final static int vMask = 2131297344;
    public final static int vShadow = 2131297345;
    public final static int vTitleDivider = 2131297346;
    public final static int vertical_only = 2131297350;
    public final static int vgActionContainer = 2131297351;
    /**
     * vgBackground, vgBackgroundLand and vgContainer are blank finals assigned 2131297352,
     * 2131297353 and 2131297356; vgContent at 2131297357 is a constant.
     */
    public final static int vgBackground;
    public final static int vgBackgroundLand;
    public final static int vgContainer;
    public final static int vgContent = 2131297357;
    public final static int vgCustomRight = 2131297358;
    public final static int vgFragment = 2131297359;
    public final static int vgNavbarTitle = 2131297360;
    public final static int vgRight = 2131297365;
    public final static int vgTitle = 2131297366;
    public final static int vgWebViewContainer = 2131297368;
    /**
     * Blank final set to 2131297371 in the static block; it is the last of the fields that block
     * assigns.
     */
    public final static int videoView;
    public final static int viewActionSheet = 2131297376;
    public final static int viewButtonDivider = 2131297378;
    public final static int viewEditSheet = 2131297379;
    public final static int viewProgressHub = 2131297383;
    public final static int viewTipsDlg = 2131297384;
    public final static int view_alert_dlg = 2131297386;
    public final static int view_input_alert_dlg = 2131297388;
    public final static int view_rendavel_select_sheet = 2131297392;
    public final static int view_progress_hub = 2131297393;
    public final static int view_transition = 2131297394;
    public final static int view_tree_lifecycle_owner = 2131297395;
    public final static int view_tree_saved_state_registry_owner = 2131297396;
    public final static int view_tree_view_model_store_owner = 2131297397;
    public final static int visible = 2131297398;
    public final static int visible_removing_fragment_view_tag = 2131297399;
    public final static int west = 2131297404;
    public final static int wrap = 2131297413;
    public final static int wrap_content = 2131297414;
    public final static int wrap_content_constrained = 2131297415;
    public final static int wvWebPage = 2131297421;
    public final static int x_left = 2131297423;
    public final static int x_right = 2131297424;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // Runs once during class initialization, after the literal fields are already fixed. Each
        // blank final declared above must be assigned exactly once here: leaving one out or
        // assigning it twice is a compile error. Nothing in the block reads another field, so the
        // order of these assignments does not change any result.
        dragGrayView = 2131296545;
        dragview_close = 2131296550;
        dragview_play = 2131296551;
        dragview_stop = 2131296552;
        fragment = 2131296611;
        img_close = 2131296667;
        img_close_port = 2131296668;
        img_controller_lock = 2131296669;
        img_pauseOrPlay = 2131296674;
        img_pauseOrPlay_land = 2131296675;
        img_pip = 2131296676;
        img_pip_land = 2131296677;
        img_screen_capture = 2131296679;
        imvLoading = 2131296685;
        imvVideoMask = 2131296687;
        iv_down_bg = 2131296743;
        iv_fast = 2131296744;
        iv_fast_land = 2131296745;
        iv_fullscreen = 2131296746;
        iv_landScreen = 2131296750;
        iv_slow = 2131296755;
        iv_slow_land = 2131296756;
        iv_up_bg = 2131296762;
        ll_resolution = 2131296798;
        ll_speed = 2131296799;
        mediaRootView = 2131296838;
        pv_progress = 2131296972;
        pv_progress_land = 2131296973;
        // surfaceView gets its value here, between pv_progress_land and text_current in name
        // order.
        surfaceView = 2131297115;
        text_current = 2131297166;
        text_current_land = 2131297167;
        text_duration = 2131297168;
        text_duration_land = 2131297169;
        text_fd = 2131297171;
        text_half_speed = 2131297173;
        text_hd = 2131297174;
        text_ld = 2131297178;
        text_od = 2131297179;
        text_one_point_five_speed = 2131297180;
        text_one_point_two_five_speed = 2131297181;
        text_one_speed = 2131297182;
        text_point_eight_speed = 2131297184;
        text_resolution = 2131297186;
        text_sd = 2131297187;
        text_speed_land = 2131297188;
        // After this block finishes, every non-constant id holds its final number; before that,
        // for example during circular class initialization, each still reads as 0.
        text_two_speed = 2131297190;
        vgBackground = 2131297352;
        vgBackgroundLand = 2131297353;
        vgContainer = 2131297356;
        // The last assignment in the block. Any new blank final added above needs a matching
        // assignment in this block.
        videoView = 2131297371;
    }

    /**
     * The private constructor is never called from inside the class, so no instance of ViewIds
     * exists and every field is reached statically.
     */
    private ViewIds(){}
}
