/*
 * Maps 790 names to int constants, each public, static and final, so other code can refer to an
 * identifier by name instead of by its number. The values run without gaps from 2131230720 up to
 * 2131231509, and each field holds exactly one more than the field declared just before it. Fields
 * are declared in ascending character-code order of their names, so numeric order and name order
 * agree. The class keeps no state and has no methods. Every field is a compile-time constant,
 * which Java copies into each class that reads it.
 */
package app.resid;

/**
 * View 资源 id 常量
 */
public final class ViewIds {
    /**
     * ALT holds the lowest value in the class, 2131230720, and every later field equals that value
     * plus the number of fields declared before it. For example, CTRL is the eighth field, so
     * seven fields precede it and its value is 2131230720 + 7 = 2131230727. Because these are
     * compile-time constants, a class that reads ALT carries 2131230720 in its own compiled code.
     * Changing a value here only reaches such a class after that class is recompiled as well.
     */
    public static final int ALT = 2131230720;
    /**
     * BOTTOM_END and BOTTOM_START sit next to each other because names are compared character by
     * character, and 'E' (69) comes before 'S' (83). Their values, 2131230721 and 2131230722,
     * differ by one. No unused number lies between neighbouring constants anywhere in the class.
     */
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    /**
     * The BaseQuickAdapter_ names come after BOTTOM_START, not before it, because ordering
     * compares character codes. At the second character, 'O' (79) in BOTTOM is lower than 'a' (97)
     * in Base, and every uppercase letter sorts ahead of every lowercase one. The four fields in
     * this run hold 2131230723 through 2131230726.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131230723;
    public static final int BaseQuickAdapter_dragging_support = 2131230724;
    public static final int BaseQuickAdapter_swiping_support = 2131230725;
    public static final int BaseQuickAdapter_viewholder_support = 2131230726;
    /**
     * CTRL resumes the all-caps names after the BaseQuickAdapter_ run because 'C' follows 'B' at
     * the first character. The values are consecutive, so each one is unique in the class. Any set
     * of these constants can therefore serve as case labels in a single switch statement without a
     * duplicate-label compile error, and they can also be used in annotation arguments.
     */
    public static final int CTRL = 2131230727;
    public static final int FUNCTION = 2131230728;
    public static final int META = 2131230729;
    public static final int SHIFT = 2131230730;
    public static final int SYM = 2131230731;
    public static final int TOP_END = 2131230732;
    /**
     * TOP_START, at 2131230733, is the last name that begins with an uppercase letter; the next
     * field begins with lowercase 'a'. Every name with an uppercase first letter, the
     * BaseQuickAdapter_ run included, therefore lies between 2131230720 and 2131230733 inclusive.
     * That is fourteen values, computed as 2131230733 - 2131230720 + 1.
     */
    public static final int TOP_START = 2131230733;
    /**
     * accessibility_action_clickable_span comes before the accessibility_custom_action_ run
     * because, after the shared prefix accessibility_, 'a' in action sorts before 'c' in custom.
     * Its value, 2131230734, is one above TOP_START.
     */
    public static final int accessibility_action_clickable_span = 2131230734;
    /**
     * The accessibility_custom_action_ run has 32 fields, valued 2131230735 through 2131230766,
     * with no other name between them. The numeric suffix is ordered as text, not as a number:
     * after _1 come _10 through _19, and only then _2. So the suffix is not an offset.
     * accessibility_custom_action_1 is 2131230736, while accessibility_custom_action_10 is
     * 2131230737, only one above it.
     */
    public static final int accessibility_custom_action_0 = 2131230735;
    public static final int accessibility_custom_action_1 = 2131230736;
    public static final int accessibility_custom_action_10 = 2131230737;
    public static final int accessibility_custom_action_11 = 2131230738;
    public static final int accessibility_custom_action_12 = 2131230739;
    public static final int accessibility_custom_action_13 = 2131230740;
    public static final int accessibility_custom_action_14 = 2131230741;
    public static final int accessibility_custom_action_15 = 2131230742;
    public static final int accessibility_custom_action_16 = 2131230743;
    public static final int accessibility_custom_action_17 = 2131230744;
    public static final int accessibility_custom_action_18 = 2131230745;
    public static final int accessibility_custom_action_19 = 2131230746;
    /**
     * accessibility_custom_action_2 is 2131230747, not 2131230737, because the ten names _10 to
     * _19 sort between _1 and _2. Computing one of these ids as 2131230735 plus the suffix matches
     * the named constant only for suffixes 0 and 1. For suffix 2 that sum is 2131230737, which is
     * the value of _10. Read the named field instead.
     */
    public static final int accessibility_custom_action_2 = 2131230747;
    public static final int accessibility_custom_action_20 = 2131230748;
    public static final int accessibility_custom_action_21 = 2131230749;
    public static final int accessibility_custom_action_22 = 2131230750;
    public static final int accessibility_custom_action_23 = 2131230751;
    public static final int accessibility_custom_action_24 = 2131230752;
    public static final int accessibility_custom_action_25 = 2131230753;
    public static final int accessibility_custom_action_26 = 2131230754;
    public static final int accessibility_custom_action_27 = 2131230755;
    public static final int accessibility_custom_action_28 = 2131230756;
    public static final int accessibility_custom_action_29 = 2131230757;
    public static final int accessibility_custom_action_3 = 2131230758;
    /**
     * The suffixes _30 and _31 land at 2131230759 and 2131230760, and _4 through _9 follow at
     * 2131230761 to 2131230766. The reason is again text ordering: '3' sorts before '4' no matter
     * which characters follow it.
     */
    public static final int accessibility_custom_action_30 = 2131230759;
    public static final int accessibility_custom_action_31 = 2131230760;
    public static final int accessibility_custom_action_4 = 2131230761;
    public static final int accessibility_custom_action_5 = 2131230762;
    public static final int accessibility_custom_action_6 = 2131230763;
    public static final int accessibility_custom_action_7 = 2131230764;
    public static final int accessibility_custom_action_8 = 2131230765;
    public static final int accessibility_custom_action_9 = 2131230766;
    /**
     * action0 opens the action run at 2131230767. The digit '0' (48) sorts before the underscore
     * (95) in action_bar, so action0 comes first. The run through action_text has eighteen fields
     * and ends at 2131230784. actions follows at 2131230785 because '_' (95) sorts before 's'
     * (115) at the seventh character.
     */
    public static final int action0 = 2131230767;
    public static final int action_bar = 2131230768;
    public static final int action_bar_activity_content = 2131230769;
    public static final int action_bar_container = 2131230770;
    public static final int action_bar_root = 2131230771;
    public static final int action_bar_spinner = 2131230772;
    public static final int action_bar_subtitle = 2131230773;
    public static final int action_bar_title = 2131230774;
    public static final int action_container = 2131230775;
    public static final int action_context_bar = 2131230776;
    public static final int action_divider = 2131230777;
    public static final int action_image = 2131230778;
    public static final int action_menu_divider = 2131230779;
    public static final int action_menu_presenter = 2131230780;
    public static final int action_mode_bar = 2131230781;
    public static final int action_mode_bar_stub = 2131230782;
    public static final int action_mode_close_button = 2131230783;
    public static final int action_text = 2131230784;
    public static final int actions = 2131230785;
    public static final int activity_chooser_view_content = 2131230786;
    /**
     * ad_container (2131230787) and ad_hide_container (2131230788) come before add (2131230789)
     * because '_' (95) sorts before 'd' (100) at the third character. A name that extends a
     * shorter prefix with an underscore can therefore land before a name that extends it with a
     * lowercase letter.
     */
    public static final int ad_container = 2131230787;
    public static final int ad_hide_container = 2131230788;
    public static final int add = 2131230789;
    public static final int alertTitle = 2131230790;
    public static final int all = 2131230791;
    public static final int always = 2131230792;
    /**
     * The eleven appdownloader_ fields occupy 2131230793 through 2131230803 in one unbroken block,
     * because no other name sorts between them. A range test such as value >= 2131230793 && value
     * <= 2131230803 selects exactly this run. That holds only while the one-step, name-ordered
     * numbering stays as it is here.
     */
    public static final int appdownloader_action = 2131230793;
    public static final int appdownloader_desc = 2131230794;
    public static final int appdownloader_download_progress = 2131230795;
    public static final int appdownloader_download_size = 2131230796;
    public static final int appdownloader_download_status = 2131230797;
    public static final int appdownloader_download_success = 2131230798;
    public static final int appdownloader_download_success_size = 2131230799;
    public static final int appdownloader_download_success_status = 2131230800;
    public static final int appdownloader_download_text = 2131230801;
    public static final int appdownloader_icon = 2131230802;
    public static final int appdownloader_root = 2131230803;
    public static final int async = 2131230804;
    public static final int auto = 2131230805;
    /**
     * banner comes first, then bannerContainer, bannerDefaultImage, bannerTitle and
     * bannerViewPager. The bare prefix sorts first because a name that is a strict prefix of
     * another always comes before it. The five values run from 2131230806 to 2131230810.
     */
    public static final int banner = 2131230806;
    public static final int bannerContainer = 2131230807;
    public static final int bannerDefaultImage = 2131230808;
    public static final int bannerTitle = 2131230809;
    public static final int bannerViewPager = 2131230810;
    public static final int barrier = 2131230811;
    public static final int baseline = 2131230812;
    public static final int batchSpeak = 2131230813;
    public static final int beginning = 2131230814;
    public static final int bg_synthesis = 2131230815;
    public static final int blocking = 2131230816;
    public static final int bottom = 2131230817;
    public static final int bt_next_wechat = 2131230818;
    /**
     * btnCancelConfirm (2131230819) and btnConfirm (2131230820) come before btn_start and
     * btn_submit because uppercase 'C' (67) sorts ahead of '_' (95). btn_start then comes before
     * btn_submit because, after the shared btn_s, 't' (116) is lower than 'u' (117).
     */
    public static final int btnCancelConfirm = 2131230819;
    public static final int btnConfirm = 2131230820;
    public static final int btn_start = 2131230821;
    public static final int btn_submit = 2131230822;
    public static final int buttonPanel = 2131230823;
    public static final int cancel = 2131230824;
    public static final int cancel_action = 2131230825;
    public static final int cancel_button = 2131230826;
    /**
     * center is followed by centerCrop and centerInside before any center_ name. Uppercase 'C' and
     * 'I' (67 and 73) sort ahead of '_' (95), so the camel-case variants take 2131230828 and
     * 2131230829, and center_crop starts at 2131230830.
     */
    public static final int center = 2131230827;
    /**
     * centerCrop is 2131230828 and center_crop is 2131230830. Names that read alike but differ in
     * case or underscores are separate constants with distinct values. An equality test against
     * one of them never matches the other, so code must compare against the exact field it means.
     */
    public static final int centerCrop = 2131230828;
    public static final int centerInside = 2131230829;
    public static final int center_crop = 2131230830;
    public static final int center_horizontal = 2131230831;
    public static final int center_inside = 2131230832;
    public static final int center_vertical = 2131230833;
    public static final int chains = 2131230834;
    public static final int checkbox = 2131230835;
    public static final int checkboxJb = 2131230836;
    public static final int checkboxWx = 2131230837;
    public static final int checked = 2131230838;
    public static final int chip = 2131230839;
    public static final int chip_group = 2131230840;
    public static final int chronometer = 2131230841;
    public static final int circleIndicator = 2131230842;
    public static final int circular_bubble = 2131230843;
    public static final int clear_text = 2131230844;
    public static final int clip_horizontal = 2131230845;
    public static final int clip_vertical = 2131230846;
    public static final int closeImage = 2131230847;
    public static final int collapseActionView = 2131230848;
    public static final int column = 2131230849;
    public static final int column_reverse = 2131230850;
    public static final int composeProgressBar = 2131230851;
    public static final int composeVoiceButton = 2131230852;
    public static final int confirm_button = 2131230853;
    public static final int confirm_msg = 2131230854;
    public static final int confirm_title = 2131230855;
    public static final int container = 2131230856;
    public static final int content = 2131230857;
    public static final int contentPanel = 2131230858;
    public static final int content_view_image = 2131230859;
    public static final int content_view_progress = 2131230860;
    public static final int content_view_text1 = 2131230861;
    public static final int coordinator = 2131230862;
    public static final int custom = 2131230863;
    public static final int customPanel = 2131230864;
    public static final int cut = 2131230865;
    public static final int date_picker_actions = 2131230866;
    public static final int decor_content_parent = 2131230867;
    public static final int default_activity_button = 2131230868;
    public static final int deleteVoiceButton = 2131230869;
    /**
     * The five design_ fields hold 2131230870 to 2131230874. design_menu_item_action_area and
     * design_menu_item_action_area_stub are adjacent because the shorter name is a prefix of the
     * longer one, so it sorts immediately before it.
     */
    public static final int design_bottom_sheet = 2131230870;
    public static final int design_menu_item_action_area = 2131230871;
    public static final int design_menu_item_action_area_stub = 2131230872;
    public static final int design_menu_item_text = 2131230873;
    public static final int design_navigation_view = 2131230874;
    public static final int dialog_button = 2131230875;
    public static final int dimensions = 2131230876;
    public static final int direct = 2131230877;
    public static final int disableHome = 2131230878;
    public static final int divider = 2131230879;
    public static final int dropdown_menu = 2131230880;
    public static final int edit_query = 2131230881;
    /**
     * edtCaptcha, edtLx, edtName and edtStencil take 2131230882 to 2131230885, ordered by their
     * fourth characters 'C', 'L', 'N' and 'S' (67, 76, 78, 83). The capitalised part of a name
     * decides its place only after the shared lowercase prefix.
     */
    public static final int edtCaptcha = 2131230882;
    public static final int edtLx = 2131230883;
    public static final int edtName = 2131230884;
    public static final int edtStencil = 2131230885;
    public static final int end = 2131230886;
    public static final int end_padder = 2131230887;
    /**
     * enterAlways (2131230888) sorts directly before enterAlwaysCollapsed (2131230889) because it
     * is a prefix of that name. exitUntilCollapsed follows at 2131230892 once et_content and
     * et_name have taken the two values in between.
     */
    public static final int enterAlways = 2131230888;
    public static final int enterAlwaysCollapsed = 2131230889;
    public static final int et_content = 2131230890;
    public static final int et_name = 2131230891;
    public static final int exitUntilCollapsed = 2131230892;
    /**
     * The exo_ run has 21 fields, from exo_artwork at 2131230893 to exo_track_selection_view at
     * 2131230913. The span is 2131230913 - 2131230893 = 20, one less than the field count, which
     * shows the block has no gaps.
     */
    public static final int exo_artwork = 2131230893;
    public static final int exo_buffering = 2131230894;
    public static final int exo_content_frame = 2131230895;
    public static final int exo_controller = 2131230896;
    public static final int exo_controller_placeholder = 2131230897;
    public static final int exo_duration = 2131230898;
    public static final int exo_error_message = 2131230899;
    public static final int exo_ffwd = 2131230900;
    public static final int exo_next = 2131230901;
    public static final int exo_overlay = 2131230902;
    public static final int exo_pause = 2131230903;
    public static final int exo_play = 2131230904;
    public static final int exo_position = 2131230905;
    public static final int exo_prev = 2131230906;
    public static final int exo_progress = 2131230907;
    public static final int exo_repeat_toggle = 2131230908;
    public static final int exo_rew = 2131230909;
    public static final int exo_shuffle = 2131230910;
    public static final int exo_shutter = 2131230911;
    public static final int exo_subtitles = 2131230912;
    public static final int exo_track_selection_view = 2131230913;
    public static final int expand_activities_button = 2131230914;
    public static final int expanded_menu = 2131230915;
    public static final int express_container = 2131230916;
    public static final int fade = 2131230917;
    public static final int fill = 2131230918;
    public static final int fill_horizontal = 2131230919;
    public static final int fill_vertical = 2131230920;
    public static final int filled = 2131230921;
    public static final int filter_chip = 2131230922;
    /**
     * fit opens a ten-field run: fit, fitCenter, fitEnd, fitStart, fitToContents and fitXY, then
     * fit_center, fit_end, fit_start and fit_xy, at 2131230923 to 2131230932. fitXY is 2131230928
     * and fit_xy is 2131230932, so the look-alike pairs differ by four and are never equal.
     */
    public static final int fit = 2131230923;
    public static final int fitCenter = 2131230924;
    public static final int fitEnd = 2131230925;
    public static final int fitStart = 2131230926;
    public static final int fitToContents = 2131230927;
    public static final int fitXY = 2131230928;
    public static final int fit_center = 2131230929;
    public static final int fit_end = 2131230930;
    public static final int fit_start = 2131230931;
    public static final int fit_xy = 2131230932;
    /**
     * fixed (2131230933) precedes fixed_height (2131230934) and fixed_width (2131230935). Between
     * the two underscore names, 'h' (104) sorts before 'w' (119).
     */
    public static final int fixed = 2131230933;
    public static final int fixed_height = 2131230934;
    public static final int fixed_width = 2131230935;
    public static final int fl_ad = 2131230936;
    public static final int flex_end = 2131230937;
    public static final int flex_start = 2131230938;
    public static final int focusCrop = 2131230939;
    public static final int forever = 2131230940;
    public static final int ghost_view = 2131230941;
    public static final int ghost_view_holder = 2131230942;
    public static final int gone = 2131230943;
    public static final int gridview_dialog = 2131230944;
    public static final int group_divider = 2131230945;
    public static final int groups = 2131230946;
    public static final int hc_progress = 2131230947;
    public static final int help = 2131230948;
    public static final int hideable = 2131230949;
    public static final int home = 2131230950;
    public static final int homeAsUp = 2131230951;
    /**
     * icon, icon_frame and icon_group hold 2131230952 to 2131230954. ifRoom follows at 2131230955
     * because at the second character 'f' (102) sorts after 'c' (99), even though the two names
     * then differ in length and case.
     */
    public static final int icon = 2131230952;
    public static final int icon_frame = 2131230953;
    public static final int icon_group = 2131230954;
    public static final int ifRoom = 2131230955;
    /**
     * image (2131230956) comes before img (2131230957) because at the third character 'a' (97)
     * sorts before 'g' (103). The img run that follows has 19 fields, ending with imgZp at
     * 2131230975.
     */
    public static final int image = 2131230956;
    public static final int img = 2131230957;
    public static final int imgAgain = 2131230958;
    /**
     * imgBZ (2131230959) comes before imgBack (2131230960) because at the fifth character 'Z' (90)
     * is lower than 'a' (97). Ordering here is by character code, not by case-insensitive
     * alphabet, so all-caps endings can sort ahead of lowercase ones.
     */
    public static final int imgBZ = 2131230959;
    public static final int imgBack = 2131230960;
    public static final int imgCg = 2131230961;
    public static final int imgClose = 2131230962;
    public static final int imgCycle = 2131230963;
    public static final int imgFx = 2131230964;
    public static final int imgJl = 2131230965;
    public static final int imgJz = 2131230966;
    public static final int imgMore = 2131230967;
    public static final int imgPlay = 2131230968;
    public static final int imgSet = 2131230969;
    public static final int imgUrl = 2131230970;
    public static final int imgView = 2131230971;
    public static final int imgViewBG = 2131230972;
    public static final int imgWatch = 2131230973;
    public static final int imgYs = 2131230974;
    public static final int imgZp = 2131230975;
    /**
     * indicatorInside (2131230976) precedes indicator_arrow (2131230977) and indicator_container
     * (2131230978) because uppercase 'I' (73) is lower than '_' (95).
     */
    public static final int indicatorInside = 2131230976;
    public static final int indicator_arrow = 2131230977;
    public static final int indicator_container = 2131230978;
    public static final int info = 2131230979;
    public static final int input = 2131230980;
    public static final int invisible = 2131230981;
    public static final int isb_progress = 2131230982;
    public static final int italic = 2131230983;
    public static final int item_touch_helper_previous_elevation = 2131230984;
    public static final int item_web = 2131230985;
    /**
     * iv (2131230986) begins the iv_ run, which ends at 2131230994. The bare two-letter name sorts
     * before all of its underscore extensions because it is their prefix.
     */
    public static final int iv = 2131230986;
    public static final int iv_ad = 2131230987;
    public static final int iv_bottom = 2131230988;
    public static final int iv_check = 2131230989;
    public static final int iv_close = 2131230990;
    public static final int iv_image = 2131230991;
    public static final int iv_user_head = 2131230992;
    public static final int iv_version = 2131230993;
    public static final int iv_wechat = 2131230994;
    public static final int labeled = 2131230995;
    public static final int largeLabel = 2131230996;
    /**
     * The lay run has twenty fields, from lay1 at 2131230997 to lay_about_us at 2131231016. Its
     * order shows the three character classes: the digit '1' (49) first, then the uppercase-led
     * names, then the underscore name (95) last.
     */
    public static final int lay1 = 2131230997;
    public static final int layAdd = 2131230998;
    public static final int layBg = 2131230999;
    public static final int layBottom = 2131231000;
    public static final int layCache = 2131231001;
    public static final int layContainer = 2131231002;
    public static final int layCz = 2131231003;
    public static final int layExport = 2131231004;
    public static final int layFeedback = 2131231005;
    /**
     * layGX (2131231006) precedes layGg (2131231007) because at the fifth character 'X' (88) is
     * lower than 'g' (103). Two names that share a capital can still be separated by the case of
     * the next letter.
     */
    public static final int layGX = 2131231006;
    public static final int layGg = 2131231007;
    public static final int layMore = 2131231008;
    public static final int layPer = 2131231009;
    public static final int layPlay = 2131231010;
    public static final int layStatus = 2131231011;
    public static final int layUserName = 2131231012;
    public static final int layWx = 2131231013;
    public static final int layXh = 2131231014;
    public static final int layYs = 2131231015;
    public static final int lay_about_us = 2131231016;
    public static final int left = 2131231017;
    public static final int line = 2131231018;
    public static final int line1 = 2131231019;
    public static final int line3 = 2131231020;
    public static final int listMode = 2131231021;
    public static final int list_item = 2131231022;
    /**
     * llBottom (2131231023) and llUpdate (2131231024) come before ll_container (2131231025), since
     * 'B' (66) and 'U' (85) both sort below '_' (95). The ll_ names continue up to 2131231032.
     */
    public static final int llBottom = 2131231023;
    public static final int llUpdate = 2131231024;
    public static final int ll_container = 2131231025;
    public static final int ll_load = 2131231026;
    public static final int ll_longin = 2131231027;
    public static final int ll_name = 2131231028;
    public static final int ll_root = 2131231029;
    public static final int ll_the_amount = 2131231030;
    public static final int ll_wxhy = 2131231031;
    public static final int ll_wxpyq = 2131231032;
    /**
     * loadModel (2131231033) sorts before load_more_load_end_view because 'M' (77) is lower than
     * '_' (95). The three load_more_ names (2131231034 to 2131231036) come before loadingImageView
     * (2131231037) because '_' is lower than 'i' (105).
     */
    public static final int loadModel = 2131231033;
    public static final int load_more_load_end_view = 2131231034;
    public static final int load_more_load_fail_view = 2131231035;
    public static final int load_more_loading_view = 2131231036;
    public static final int loadingImageView = 2131231037;
    public static final int loading_custom = 2131231038;
    public static final int loading_failed = 2131231039;
    public static final int loading_frame = 2131231040;
    public static final int loading_l = 2131231041;
    public static final int loading_progress = 2131231042;
    public static final int loading_reload = 2131231043;
    public static final int loading_text = 2131231044;
    public static final int loginQbbPwd = 2131231045;
    public static final int loginQbbVEt = 2131231046;
    public static final int masked = 2131231047;
    public static final int matrix = 2131231048;
    public static final int media_actions = 2131231049;
    public static final int message = 2131231050;
    public static final int middle = 2131231051;
    public static final int mini = 2131231052;
    public static final int monospace = 2131231053;
    public static final int month_grid = 2131231054;
    public static final int month_navigation_bar = 2131231055;
    public static final int month_navigation_fragment_toggle = 2131231056;
    public static final int month_navigation_next = 2131231057;
    public static final int month_navigation_previous = 2131231058;
    public static final int month_title = 2131231059;
    /**
     * The mtrl_ run has twenty fields at 2131231060 to 2131231079. The mtrl_calendar_ names
     * precede mtrl_card_ because, after mtrl_ca, 'l' (108) sorts before 'r' (114).
     */
    public static final int mtrl_calendar_day_selector_frame = 2131231060;
    public static final int mtrl_calendar_days_of_week = 2131231061;
    public static final int mtrl_calendar_frame = 2131231062;
    public static final int mtrl_calendar_main_pane = 2131231063;
    public static final int mtrl_calendar_months = 2131231064;
    public static final int mtrl_calendar_selection_frame = 2131231065;
    public static final int mtrl_calendar_text_input_frame = 2131231066;
    public static final int mtrl_calendar_year_selector_frame = 2131231067;
    public static final int mtrl_card_checked_layer_id = 2131231068;
    public static final int mtrl_child_content_container = 2131231069;
    public static final int mtrl_internal_children_alpha_tag = 2131231070;
    public static final int mtrl_picker_fullscreen = 2131231071;
    public static final int mtrl_picker_header = 2131231072;
    public static final int mtrl_picker_header_selection_text = 2131231073;
    public static final int mtrl_picker_header_title_and_selection = 2131231074;
    public static final int mtrl_picker_header_toggle = 2131231075;
    public static final int mtrl_picker_text_input_date = 2131231076;
    public static final int mtrl_picker_text_input_range_end = 2131231077;
    public static final int mtrl_picker_text_input_range_start = 2131231078;
    public static final int mtrl_picker_title_text = 2131231079;
    public static final int multiply = 2131231080;
    public static final int navigation = 2131231081;
    /**
     * navigation_0, navigation_1 and navigation_4 hold 2131231082, 2131231083 and 2131231084.
     * These are consecutive values, so navigation_4 is one above navigation_1, not three. The
     * suffix is not an offset from navigation_0.
     */
    public static final int navigation_0 = 2131231082;
    public static final int navigation_1 = 2131231083;
    public static final int navigation_4 = 2131231084;
    public static final int navigation_header_container = 2131231085;
    public static final int never = 2131231086;
    public static final int noScroll = 2131231087;
    public static final int none = 2131231088;
    public static final int normal = 2131231089;
    public static final int notification_background = 2131231090;
    public static final int notification_main_column = 2131231091;
    public static final int notification_main_column_container = 2131231092;
    public static final int nowrap = 2131231093;
    public static final int numIndicator = 2131231094;
    public static final int numIndicatorInside = 2131231095;
    public static final int off = 2131231096;
    public static final int on = 2131231097;
    public static final int one = 2131231098;
    public static final int outline = 2131231099;
    public static final int oval = 2131231100;
    public static final int packed = 2131231101;
    public static final int parallax = 2131231102;
    public static final int parent = 2131231103;
    public static final int parentPanel = 2131231104;
    public static final int parent_matrix = 2131231105;
    public static final int password_toggle = 2131231106;
    public static final int pause = 2131231107;
    public static final int peekHeight = 2131231108;
    public static final int percent = 2131231109;
    public static final int pin = 2131231110;
    public static final int playComposeVoiceButton = 2131231111;
    public static final int progress_circular = 2131231112;
    public static final int progress_horizontal = 2131231113;
    public static final int ptrLayout = 2131231114;
    public static final int qbbValidatorDelIv = 2131231115;
    public static final int qbbValidatorEt = 2131231116;
    public static final int radio = 2131231117;
    public static final int rc_help = 2131231118;
    public static final int rcyView = 2131231119;
    public static final int recordDurationView = 2131231120;
    public static final int recordHintTextView = 2131231121;
    public static final int recordVoiceButton = 2131231122;
    public static final int rectangle = 2131231123;
    public static final int recycler_view = 2131231124;
    public static final int refreshImage = 2131231125;
    public static final int resume = 2131231126;
    public static final int right = 2131231127;
    public static final int rightTitle = 2131231128;
    public static final int right_icon = 2131231129;
    public static final int right_side = 2131231130;
    /**
     * rl_agreement through rl_policy (2131231131 to 2131231135) come before rlayJl because '_'
     * (95) is lower than 'a' (97). rlaye, at 2131231138, follows rlayJl and rlayLoging because
     * lowercase 'e' (101) sorts after uppercase 'J' and 'L'.
     */
    public static final int rl_agreement = 2131231131;
    public static final int rl_container = 2131231132;
    public static final int rl_item = 2131231133;
    public static final int rl_item_bg = 2131231134;
    public static final int rl_policy = 2131231135;
    public static final int rlayJl = 2131231136;
    public static final int rlayLoging = 2131231137;
    public static final int rlaye = 2131231138;
    /**
     * The rly run has nineteen fields at 2131231139 to 2131231157. rlyAdd1 (2131231140) sits right
     * after rlyAdd (2131231139), and rlyLess1 right after rlyLess, because each shorter name is a
     * prefix of the next.
     */
    public static final int rlyAdd = 2131231139;
    public static final int rlyAdd1 = 2131231140;
    public static final int rlyBg = 2131231141;
    public static final int rlyBz = 2131231142;
    public static final int rlyCg = 2131231143;
    public static final int rlyFx = 2131231144;
    public static final int rlyGg = 2131231145;
    public static final int rlyGx = 2131231146;
    public static final int rlyKf = 2131231147;
    public static final int rlyLess = 2131231148;
    public static final int rlyLess1 = 2131231149;
    public static final int rlyNodata = 2131231150;
    public static final int rlyPlay = 2131231151;
    public static final int rlySet = 2131231152;
    public static final int rlySpeed = 2131231153;
    public static final int rlyStencil = 2131231154;
    public static final int rlyStop = 2131231155;
    public static final int rlyZjb = 2131231156;
    public static final int rlyZp = 2131231157;
    public static final int root_layout = 2131231158;
    public static final int rounded = 2131231159;
    public static final int rounded_rectangle = 2131231160;
    public static final int row = 2131231161;
    public static final int row_reverse = 2131231162;
    public static final int rv_list = 2131231163;
    public static final int rv_reflect_data = 2131231164;
    public static final int sans = 2131231165;
    public static final int save_non_transition_alpha = 2131231166;
    public static final int save_overlay_view = 2131231167;
    public static final int scale = 2131231168;
    public static final int screen = 2131231169;
    public static final int scroll = 2131231170;
    public static final int scrollIndicatorDown = 2131231171;
    public static final int scrollIndicatorUp = 2131231172;
    public static final int scrollView = 2131231173;
    public static final int scrollable = 2131231174;
    public static final int sdv_head = 2131231175;
    public static final int sdv_mine_head = 2131231176;
    /**
     * The ten search_ fields run from search_badge at 2131231177 to search_voice_btn at
     * 2131231186. The second word, compared by character code, sets their order: badge, bar,
     * button, close_btn, and so on.
     */
    public static final int search_badge = 2131231177;
    public static final int search_bar = 2131231178;
    public static final int search_button = 2131231179;
    public static final int search_close_btn = 2131231180;
    public static final int search_edit_frame = 2131231181;
    public static final int search_go_btn = 2131231182;
    public static final int search_mag_icon = 2131231183;
    public static final int search_plate = 2131231184;
    public static final int search_src_text = 2131231185;
    public static final int search_voice_btn = 2131231186;
    /**
     * seekbar (2131231187) precedes seekbarBj and seekbarWenben, which precede seekbar_value
     * (2131231190). The order is the prefix first, then uppercase extensions, then the underscore
     * extension.
     */
    public static final int seekbar = 2131231187;
    public static final int seekbarBj = 2131231188;
    public static final int seekbarWenben = 2131231189;
    public static final int seekbar_value = 2131231190;
    public static final int select_dialog_listview = 2131231191;
    public static final int selected = 2131231192;
    public static final int serif = 2131231193;
    public static final int shortcut = 2131231194;
    public static final int showCustom = 2131231195;
    public static final int showHome = 2131231196;
    public static final int showText = 2131231197;
    public static final int showTitle = 2131231198;
    public static final int signSwitch = 2131231199;
    public static final int signSwitch1 = 2131231200;
    public static final int skipCollapsed = 2131231201;
    public static final int slide = 2131231202;
    public static final int smallLabel = 2131231203;
    public static final int snackbar_action = 2131231204;
    public static final int snackbar_text = 2131231205;
    public static final int snap = 2131231206;
    public static final int snapMargins = 2131231207;
    public static final int space_around = 2131231208;
    public static final int space_between = 2131231209;
    public static final int space_evenly = 2131231210;
    public static final int spacer = 2131231211;
    public static final int speak = 2131231212;
    public static final int spherical_view = 2131231213;
    public static final int spinner = 2131231214;
    public static final int splash_container = 2131231215;
    public static final int split_action_bar = 2131231216;
    public static final int spread = 2131231217;
    public static final int spread_inside = 2131231218;
    public static final int square = 2131231219;
    public static final int src_atop = 2131231220;
    public static final int src_in = 2131231221;
    public static final int src_over = 2131231222;
    public static final int standard = 2131231223;
    public static final int start = 2131231224;
    /**
     * status_bar_latest_event_content (2131231225) precedes the statusbarutil_ names (2131231226
     * and 2131231227) because '_' (95) is lower than 'b' (98) at the seventh character.
     */
    public static final int status_bar_latest_event_content = 2131231225;
    public static final int statusbarutil_fake_status_bar_view = 2131231226;
    public static final int statusbarutil_translucent_view = 2131231227;
    public static final int stop = 2131231228;
    public static final int stretch = 2131231229;
    public static final int submenuarrow = 2131231230;
    public static final int submit_area = 2131231231;
    public static final int surface_view = 2131231232;
    public static final int switchWidget = 2131231233;
    public static final int synthesize = 2131231234;
    public static final int tabMode = 2131231235;
    /**
     * The nine tag_ fields hold 2131231236 to 2131231244. Six of them begin tag_accessibility_ or
     * tag_s, and tag_transition_group and the two tag_unhandled_ names follow in character order.
     */
    public static final int tag_accessibility_actions = 2131231236;
    public static final int tag_accessibility_clickable_spans = 2131231237;
    public static final int tag_accessibility_heading = 2131231238;
    public static final int tag_accessibility_pane_title = 2131231239;
    public static final int tag_screen_reader_focusable = 2131231240;
    public static final int tag_state_description = 2131231241;
    public static final int tag_transition_group = 2131231242;
    public static final int tag_unhandled_key_event_manager = 2131231243;
    public static final int tag_unhandled_key_listeners = 2131231244;
    public static final int test_checkbox_android_button_tint = 2131231245;
    public static final int test_checkbox_app_button_tint = 2131231246;
    /**
     * text (2131231247) is followed by text2 (2131231248) and then textEnd (2131231249), because
     * the digit '2' (50) sorts ahead of every letter. The underscore-led text_input_end_icon only
     * appears at 2131231254, after every camel-case text name.
     */
    public static final int text = 2131231247;
    public static final int text2 = 2131231248;
    public static final int textEnd = 2131231249;
    public static final int textSpacerNoButtons = 2131231250;
    public static final int textSpacerNoTitle = 2131231251;
    public static final int textStart = 2131231252;
    public static final int textView = 2131231253;
    public static final int text_input_end_icon = 2131231254;
    public static final int text_input_start_icon = 2131231255;
    public static final int textinput_counter = 2131231256;
    public static final int textinput_error = 2131231257;
    public static final int textinput_helper_text = 2131231258;
    public static final int texture_view = 2131231259;
    public static final int time = 2131231260;
    /**
     * title (2131231261), titleDividerNoCustom, titleView and title_template (2131231264) follow
     * the same rule: the prefix first, uppercase extensions next, the underscore extension last.
     */
    public static final int title = 2131231261;
    public static final int titleDividerNoCustom = 2131231262;
    public static final int titleView = 2131231263;
    public static final int title_template = 2131231264;
    public static final int toolbar = 2131231265;
    public static final int toolbar_back = 2131231266;
    public static final int toolbar_title = 2131231267;
    public static final int top = 2131231268;
    public static final int topPanel = 2131231269;
    public static final int topline = 2131231270;
    public static final int touch_outside = 2131231271;
    public static final int transition_current_scene = 2131231272;
    public static final int transition_layout_save = 2131231273;
    public static final int transition_position = 2131231274;
    public static final int transition_scene_layoutid_cache = 2131231275;
    public static final int transition_transform = 2131231276;
    /**
     * The tt_ run is the largest block, with 141 fields from tt_ad_logo at 2131231277 to
     * tt_video_traffic_tip_tv at 2131231417. The span, 2131231417 - 2131231277 = 140, is one less
     * than the count, so the run has no gaps.
     */
    public static final int tt_ad_logo = 2131231277;
    public static final int tt_backup_draw_bg = 2131231278;
    public static final int tt_battery_time_layout = 2131231279;
    public static final int tt_browser_download_btn = 2131231280;
    public static final int tt_browser_download_btn_stub = 2131231281;
    public static final int tt_browser_progress = 2131231282;
    public static final int tt_browser_titlebar_dark_view_stub = 2131231283;
    public static final int tt_browser_titlebar_view_stub = 2131231284;
    public static final int tt_browser_webview = 2131231285;
    public static final int tt_browser_webview_loading = 2131231286;
    public static final int tt_bu_close = 2131231287;
    public static final int tt_bu_desc = 2131231288;
    public static final int tt_bu_download = 2131231289;
    public static final int tt_bu_icon = 2131231290;
    public static final int tt_bu_img = 2131231291;
    /**
     * tt_bu_img_1 to tt_bu_img_3 hold 2131231292 to 2131231294 and come before tt_bu_img_container
     * (2131231295), because the digits '1' to '3' (49 to 51) sort ahead of 'c' (99).
     */
    public static final int tt_bu_img_1 = 2131231292;
    public static final int tt_bu_img_2 = 2131231293;
    public static final int tt_bu_img_3 = 2131231294;
    public static final int tt_bu_img_container = 2131231295;
    public static final int tt_bu_img_content = 2131231296;
    public static final int tt_bu_name = 2131231297;
    public static final int tt_bu_score = 2131231298;
    public static final int tt_bu_score_bar = 2131231299;
    public static final int tt_bu_title = 2131231300;
    public static final int tt_bu_video_container = 2131231301;
    public static final int tt_bu_video_container_inner = 2131231302;
    public static final int tt_bu_video_icon = 2131231303;
    public static final int tt_bu_video_name1 = 2131231304;
    public static final int tt_bu_video_name2 = 2131231305;
    public static final int tt_bu_video_score = 2131231306;
    public static final int tt_bu_video_score_bar = 2131231307;
    public static final int tt_click_lower_non_content_layout = 2131231308;
    public static final int tt_click_upper_non_content_layout = 2131231309;
    public static final int tt_column_line = 2131231310;
    public static final int tt_comment_backup = 2131231311;
    public static final int tt_comment_vertical = 2131231312;
    public static final int tt_dislike_header_back = 2131231313;
    public static final int tt_dislike_header_tv = 2131231314;
    public static final int tt_dislike_line1 = 2131231315;
    public static final int tt_dislike_title_content = 2131231316;
    public static final int tt_filer_words_lv = 2131231317;
    public static final int tt_filer_words_lv_second = 2131231318;
    public static final int tt_image = 2131231319;
    public static final int tt_insert_ad_img = 2131231320;
    public static final int tt_insert_ad_logo = 2131231321;
    public static final int tt_insert_ad_text = 2131231322;
    public static final int tt_insert_dislike_icon_img = 2131231323;
    public static final int tt_insert_express_ad_fl = 2131231324;
    public static final int tt_install_btn_no = 2131231325;
    public static final int tt_install_btn_yes = 2131231326;
    public static final int tt_install_content = 2131231327;
    public static final int tt_install_title = 2131231328;
    public static final int tt_item_arrow = 2131231329;
    public static final int tt_item_tv = 2131231330;
    public static final int tt_message = 2131231331;
    public static final int tt_native_video_container = 2131231332;
    public static final int tt_native_video_frame = 2131231333;
    public static final int tt_native_video_img_cover = 2131231334;
    public static final int tt_native_video_img_cover_viewStub = 2131231335;
    public static final int tt_native_video_img_id = 2131231336;
    public static final int tt_native_video_layout = 2131231337;
    public static final int tt_native_video_play = 2131231338;
    public static final int tt_native_video_titlebar = 2131231339;
    public static final int tt_negtive = 2131231340;
    public static final int tt_playable_ad_close = 2131231341;
    public static final int tt_playable_ad_close_layout = 2131231342;
    public static final int tt_playable_loading = 2131231343;
    public static final int tt_playable_pb_view = 2131231344;
    public static final int tt_playable_play = 2131231345;
    public static final int tt_playable_progress_tip = 2131231346;
    public static final int tt_positive = 2131231347;
    public static final int tt_rb_score = 2131231348;
    public static final int tt_rb_score_backup = 2131231349;
    public static final int tt_reward_ad_appname = 2131231350;
    public static final int tt_reward_ad_appname_backup = 2131231351;
    public static final int tt_reward_ad_download = 2131231352;
    public static final int tt_reward_ad_download_backup = 2131231353;
    public static final int tt_reward_ad_download_layout = 2131231354;
    public static final int tt_reward_ad_icon = 2131231355;
    public static final int tt_reward_ad_icon_backup = 2131231356;
    public static final int tt_reward_browser_webview = 2131231357;
    public static final int tt_reward_full_endcard_backup = 2131231358;
    public static final int tt_reward_playable_loading = 2131231359;
    public static final int tt_reward_root = 2131231360;
    public static final int tt_rl_download = 2131231361;
    public static final int tt_root_view = 2131231362;
    public static final int tt_splash_ad_gif = 2131231363;
    public static final int tt_splash_express_container = 2131231364;
    public static final int tt_splash_skip_btn = 2131231365;
    public static final int tt_splash_video_ad_mute = 2131231366;
    public static final int tt_splash_video_container = 2131231367;
    public static final int tt_title = 2131231368;
    public static final int tt_titlebar_back = 2131231369;
    public static final int tt_titlebar_close = 2131231370;
    public static final int tt_titlebar_title = 2131231371;
    public static final int tt_top_countdown = 2131231372;
    public static final int tt_top_dislike = 2131231373;
    public static final int tt_top_layout_proxy = 2131231374;
    public static final int tt_top_mute = 2131231375;
    public static final int tt_top_skip = 2131231376;
    /**
     * Every tt_video_ name falls in one block of 41 fields, 2131231377 to 2131231417. Within it,
     * the tt_video_ad_ names come first because 'a' is the lowest first letter after the shared
     * prefix.
     */
    public static final int tt_video_ad_bottom_layout = 2131231377;
    public static final int tt_video_ad_button = 2131231378;
    public static final int tt_video_ad_button_draw = 2131231379;
    public static final int tt_video_ad_close = 2131231380;
    public static final int tt_video_ad_close_layout = 2131231381;
    public static final int tt_video_ad_cover = 2131231382;
    public static final int tt_video_ad_cover_center_layout = 2131231383;
    public static final int tt_video_ad_cover_center_layout_draw = 2131231384;
    public static final int tt_video_ad_covers = 2131231385;
    public static final int tt_video_ad_finish_cover_image = 2131231386;
    public static final int tt_video_ad_full_screen = 2131231387;
    public static final int tt_video_ad_logo_image = 2131231388;
    public static final int tt_video_ad_name = 2131231389;
    public static final int tt_video_ad_replay = 2131231390;
    public static final int tt_video_back = 2131231391;
    public static final int tt_video_btn_ad_image_tv = 2131231392;
    public static final int tt_video_close = 2131231393;
    public static final int tt_video_current_time = 2131231394;
    public static final int tt_video_draw_layout_viewStub = 2131231395;
    public static final int tt_video_fullscreen_back = 2131231396;
    public static final int tt_video_loading_cover_image = 2131231397;
    public static final int tt_video_loading_progress = 2131231398;
    public static final int tt_video_loading_retry = 2131231399;
    public static final int tt_video_loading_retry_layout = 2131231400;
    public static final int tt_video_play = 2131231401;
    public static final int tt_video_progress = 2131231402;
    public static final int tt_video_retry = 2131231403;
    public static final int tt_video_retry_des = 2131231404;
    public static final int tt_video_reward_bar = 2131231405;
    public static final int tt_video_reward_container = 2131231406;
    public static final int tt_video_seekbar = 2131231407;
    public static final int tt_video_time_left_time = 2131231408;
    public static final int tt_video_time_play = 2131231409;
    public static final int tt_video_title = 2131231410;
    public static final int tt_video_top_layout = 2131231411;
    public static final int tt_video_top_title = 2131231412;
    public static final int tt_video_traffic_continue_play_btn = 2131231413;
    public static final int tt_video_traffic_continue_play_tv = 2131231414;
    public static final int tt_video_traffic_tip_layout = 2131231415;
    public static final int tt_video_traffic_tip_layout_viewStub = 2131231416;
    public static final int tt_video_traffic_tip_tv = 2131231417;
    /**
     * tvMsg (2131231418), tvUserPrivate and tvUserProduce come before tv_actual_to_account
     * (2131231421), since uppercase letters sort below '_'. tvUserPrivate precedes tvUserProduce
     * because, after tvUserPr, 'i' (105) is lower than 'o' (111).
     */
    public static final int tvMsg = 2131231418;
    public static final int tvUserPrivate = 2131231419;
    public static final int tvUserProduce = 2131231420;
    public static final int tv_actual_to_account = 2131231421;
    public static final int tv_ad_count_down = 2131231422;
    public static final int tv_app_name = 2131231423;
    public static final int tv_artist = 2131231424;
    public static final int tv_btn = 2131231425;
    public static final int tv_cancle = 2131231426;
    public static final int tv_exit_login = 2131231427;
    public static final int tv_login_by_wx = 2131231428;
    public static final int tv_prompt = 2131231429;
    public static final int tv_size = 2131231430;
    public static final int tv_the_amount = 2131231431;
    public static final int tv_time = 2131231432;
    public static final int tv_title = 2131231433;
    public static final int tv_username = 2131231434;
    public static final int tv_version = 2131231435;
    public static final int tv_yuan = 2131231436;
    /**
     * The txt run has 51 fields, from txt1 at 2131231437 to txtZpNum at 2131231487. txt1 is first
     * because the digit '1' (49) sorts below every uppercase letter that follows txt in the other
     * names.
     */
    public static final int txt1 = 2131231437;
    public static final int txtAmount = 2131231438;
    public static final int txtAudition = 2131231439;
    public static final int txtCache = 2131231440;
    public static final int txtCancel = 2131231441;
    public static final int txtCaptcha = 2131231442;
    public static final int txtCgNum = 2131231443;
    public static final int txtCoin = 2131231444;
    public static final int txtCoinNum = 2131231445;
    public static final int txtContent = 2131231446;
    public static final int txtCopy = 2131231447;
    public static final int txtCustomer = 2131231448;
    public static final int txtCz = 2131231449;
    public static final int txtDelete = 2131231450;
    public static final int txtDescribe = 2131231451;
    public static final int txtDuration = 2131231452;
    public static final int txtEdit = 2131231453;
    /**
     * txtFast (2131231454) sits directly before txtFastest (2131231455) because it is a prefix of
     * it. In the same way, txtSeconds (2131231469) sits directly before txtSeconds1 (2131231470).
     */
    public static final int txtFast = 2131231454;
    public static final int txtFastest = 2131231455;
    public static final int txtLoop = 2131231456;
    public static final int txtModify = 2131231457;
    public static final int txtName = 2131231458;
    public static final int txtNormal = 2131231459;
    public static final int txtNotes = 2131231460;
    public static final int txtNum = 2131231461;
    public static final int txtOk = 2131231462;
    public static final int txtPhone = 2131231463;
    public static final int txtPlay = 2131231464;
    public static final int txtPro = 2131231465;
    public static final int txtQq = 2131231466;
    public static final int txtRefresh = 2131231467;
    public static final int txtRightTitle = 2131231468;
    public static final int txtSeconds = 2131231469;
    public static final int txtSeconds1 = 2131231470;
    public static final int txtSelect = 2131231471;
    public static final int txtSlow = 2131231472;
    public static final int txtSlowest = 2131231473;
    public static final int txtSpeed = 2131231474;
    public static final int txtTime = 2131231475;
    public static final int txtTimeStart = 2131231476;
    public static final int txtTitle = 2131231477;
    public static final int txtTitleName = 2131231478;
    public static final int txtUseTemplate = 2131231479;
    public static final int txtUserCoin = 2131231480;
    public static final int txtWx = 2131231481;
    public static final int txtXz = 2131231482;
    public static final int txtYs = 2131231483;
    public static final int txtYy = 2131231484;
    public static final int txtZb = 2131231485;
    public static final int txtZhidao = 2131231486;
    public static final int txtZpNum = 2131231487;
    public static final int unchecked = 2131231488;
    public static final int uniform = 2131231489;
    public static final int unlabeled = 2131231490;
    public static final int up = 2131231491;
    public static final int useLogo = 2131231492;
    public static final int user_coin = 2131231493;
    public static final int user_name = 2131231494;
    /**
     * view (2131231495) and the three view_ names take 2131231495 to 2131231498. viewpager follows
     * at 2131231499 because '_' (95) sorts below 'p' (112) at the fifth character.
     */
    public static final int view = 2131231495;
    public static final int view_offset_helper = 2131231496;
    public static final int view_v = 2131231497;
    public static final int view_version = 2131231498;
    public static final int viewpager = 2131231499;
    public static final int visible = 2131231500;
    /**
     * webLoading (2131231501) precedes web_introduction (2131231502) because uppercase 'L' (76) is
     * lower than '_' (95).
     */
    public static final int webLoading = 2131231501;
    public static final int web_introduction = 2131231502;
    public static final int when_playing = 2131231503;
    public static final int withText = 2131231504;
    /**
     * wrap (2131231505), wrap_content and wrap_reverse take three consecutive values. wvWeb
     * follows at 2131231508 because 'v' (118) sorts after 'r' (114) at the second character.
     */
    public static final int wrap = 2131231505;
    public static final int wrap_content = 2131231506;
    public static final int wrap_reverse = 2131231507;
    public static final int wvWeb = 2131231508;
    /**
     * zoom closes the class with the highest value, 2131231509. The span 2131231509 - 2131230720
     * is 789, one less than the 790 fields, which confirms that the whole sequence has no gaps or
     * repeats. All values are positive and stay well below Integer.MAX_VALUE, 2147483647.
     */
    public static final int zoom = 2131231509;
}
