package com.zensatro.livestream.iptv.sport;

public final class R {
    /**
     * Holds the int id constants of this package's R, one field per name, with no other state or
     * behavior. Every field is public static final and set to an int literal, so each is a
     * compile-time constant. javac copies the number into every class that reads it, so a changed
     * value reaches a caller only after that caller is compiled again. Each constant may also serve as
     * a case label in a switch. The class is final and has only static members, so there is nothing to
     * extend and nothing held per instance.
     */
    public static final class id {
        /**
         * Fields are listed in ascending order of their names compared by character code. That puts
         * the uppercase names here ahead of TextView_LS and ahead of every lowercase name. The values
         * rise strictly in that same order, which is why no two constants in this class share a value.
         * Keep both orders in step when adding a field by hand.
         */
        public static final int BOTTOM_END = 2131296257;
        public static final int BOTTOM_START = 2131296258;
        /**
         * Values are not consecutive. BOTTOM_START is 2131296258 and NO_DEBUG is 2131296270, a step of
         * 12 with no field between them. Code must refer to an id by its name and never derive one by
         * adding an offset to another.
         */
        public static final int NO_DEBUG = 2131296270;
        public static final int SHOW_ALL = 2131296276;
        public static final int SHOW_PATH = 2131296277;
        public static final int SHOW_PROGRESS = 2131296278;
        public static final int TOP_END = 2131296280;
        public static final int TOP_START = 2131296281;
        public static final int TextView_LS = 2131296282;
        /**
         * TextView_LS is 2131296282 and accelerate is 2131296286. Moving from the uppercase names to
         * the lowercase ones is another jump larger than one.
         */
        public static final int accelerate = 2131296286;
        public static final int accessibility_action_clickable_span = 2131296287;
        /**
         * The 32 accessibility_custom_action_ fields, suffixes 0 through 31, hold the consecutive
         * values 2131296288 through 2131296319. They are ordered by the suffix as text, not as a
         * number. So accessibility_custom_action_0 + 2 gives 2131296290, which is
         * accessibility_custom_action_10, not _2. Mapping an index n to one of these ids needs an
         * explicit table of all 32 names.
         */
        public static final int accessibility_custom_action_0 = 2131296288;
        public static final int accessibility_custom_action_1 = 2131296289;
        /**
         * accessibility_custom_action_10 directly follows _1, and _11 through _19 follow it before _2
         * appears. This is the usual text ordering, where "10" sorts before "2".
         */
        public static final int accessibility_custom_action_10 = 2131296290;
        public static final int accessibility_custom_action_11 = 2131296291;
        public static final int accessibility_custom_action_12 = 2131296292;
        public static final int accessibility_custom_action_13 = 2131296293;
        public static final int accessibility_custom_action_14 = 2131296294;
        public static final int accessibility_custom_action_15 = 2131296295;
        public static final int accessibility_custom_action_16 = 2131296296;
        public static final int accessibility_custom_action_17 = 2131296297;
        public static final int accessibility_custom_action_18 = 2131296298;
        public static final int accessibility_custom_action_19 = 2131296299;
        /**
         * accessibility_custom_action_2 comes after _19 (2131296299) and so gets 2131296300. That is
         * ten more than the 2131296290 that _0 + 2 would give.
         */
        public static final int accessibility_custom_action_2 = 2131296300;
        public static final int accessibility_custom_action_20 = 2131296301;
        public static final int accessibility_custom_action_21 = 2131296302;
        public static final int accessibility_custom_action_22 = 2131296303;
        public static final int accessibility_custom_action_23 = 2131296304;
        public static final int accessibility_custom_action_24 = 2131296305;
        public static final int accessibility_custom_action_25 = 2131296306;
        public static final int accessibility_custom_action_26 = 2131296307;
        public static final int accessibility_custom_action_27 = 2131296308;
        public static final int accessibility_custom_action_28 = 2131296309;
        public static final int accessibility_custom_action_29 = 2131296310;
        public static final int accessibility_custom_action_3 = 2131296311;
        public static final int accessibility_custom_action_30 = 2131296312;
        public static final int accessibility_custom_action_31 = 2131296313;
        public static final int accessibility_custom_action_4 = 2131296314;
        public static final int accessibility_custom_action_5 = 2131296315;
        public static final int accessibility_custom_action_6 = 2131296316;
        public static final int accessibility_custom_action_7 = 2131296317;
        public static final int accessibility_custom_action_8 = 2131296318;
        public static final int accessibility_custom_action_9 = 2131296319;
        public static final int action_bar = 2131296320;
        public static final int action_bar_activity_content = 2131296321;
        public static final int action_bar_container = 2131296322;
        public static final int action_bar_root = 2131296323;
        public static final int action_bar_spinner = 2131296324;
        public static final int action_bar_subtitle = 2131296325;
        public static final int action_bar_title = 2131296326;
        public static final int action_container = 2131296327;
        public static final int action_context_bar = 2131296328;
        public static final int action_divider = 2131296329;
        public static final int action_image = 2131296330;
        public static final int action_menu_divider = 2131296331;
        public static final int action_menu_presenter = 2131296332;
        public static final int action_mode_bar = 2131296333;
        public static final int action_mode_bar_stub = 2131296334;
        public static final int action_mode_close_button = 2131296335;
        public static final int action_text = 2131296336;
        public static final int actions = 2131296337;
        public static final int activated = 2131296338;
        public static final int activity_chooser_view_content = 2131296339;
        public static final int add = 2131296340;
        public static final int alertTitle = 2131296341;
        public static final int alignScroll = 2131296342;
        public static final int aligned = 2131296343;
        public static final int alpha_animator_id = 2131296345;
        public static final int always = 2131296346;
        public static final int animateToEnd = 2131296347;
        public static final int animateToStart = 2131296348;
        public static final int animation_view = 2131296349;
        public static final int arc = 2131296350;
        public static final int arrow = 2131296354;
        public static final int asConfigured = 2131296355;
        public static final int async = 2131296356;
        public static final int auto = 2131296357;
        public static final int autoComplete = 2131296358;
        public static final int autoCompleteToEnd = 2131296359;
        public static final int autoCompleteToStart = 2131296360;
        public static final int automatic = 2131296361;
        public static final int barrier = 2131296362;
        public static final int barrier_price = 2131296363;
        public static final int baseline = 2131296364;
        public static final int bg = 2131296367;
        public static final int bg_view = 2131296368;
        public static final int blocking = 2131296369;
        public static final int bottom = 2131296370;
        public static final int bottom_line = 2131296371;
        public static final int bottom_mask = 2131296372;
        public static final int bounce = 2131296373;
        public static final int btn_back = 2131296374;
        public static final int btn_cancel = 2131296375;
        public static final int btn_confirm = 2131296376;
        public static final int btn_forget_pwd = 2131296381;
        public static final int btn_i_know = 2131296384;
        public static final int btn_jhm_logout = 2131296387;
        public static final int btn_left = 2131296388;
        public static final int btn_login = 2131296389;
        public static final int btn_login_cancel = 2131296390;
        public static final int btn_login_ok = 2131296391;
        public static final int btn_logout_cancel = 2131296392;
        public static final int btn_logout_ok = 2131296393;
        public static final int btn_member_notice = 2131296394;
        public static final int btn_mine = 2131296395;
        public static final int btn_ok = 2131296396;
        public static final int btn_open_sport_vip = 2131296397;
        public static final int btn_open_vip = 2131296398;
        public static final int btn_refresh = 2131296399;
        public static final int btn_remove_device = 2131296401;
        public static final int btn_resend = 2131296402;
        public static final int btn_retry_login = 2131296404;
        public static final int btn_right = 2131296405;
        public static final int btn_setting = 2131296406;
        public static final int btn_toggle_mask = 2131296408;
        public static final int btn_user_login = 2131296409;
        public static final int btn_user_mobile = 2131296410;
        public static final int btn_user_tv = 2131296411;
        public static final int button = 2131296414;
        public static final int buttonPanel = 2131296415;
        public static final int cancel_button = 2131296416;
        public static final int center = 2131296417;
        public static final int centerCrop = 2131296418;
        public static final int centerInside = 2131296419;
        public static final int chain = 2131296422;
        public static final int checkbox = 2131296426;
        public static final int checked = 2131296427;
        public static final int chronometer = 2131296428;
        public static final int circle_center = 2131296429;
        public static final int classify_grid_view = 2131296430;
        public static final int clear_text = 2131296431;
        public static final int clockwise = 2131296434;
        public static final int color_line = 2131296436;
        public static final int compress = 2131296437;
        public static final int confirm_button = 2131296438;
        public static final int container = 2131296439;
        public static final int content = 2131296441;
        public static final int contentPanel = 2131296442;
        public static final int content_grid_view = 2131296443;
        public static final int content_layout = 2131296444;
        public static final int contiguous = 2131296445;
        public static final int control_view = 2131296446;
        public static final int coordinator = 2131296447;
        public static final int cos = 2131296448;
        public static final int counterclockwise = 2131296449;
        public static final int cradle = 2131296450;
        public static final int custom = 2131296452;
        public static final int customPanel = 2131296453;
        public static final int cut = 2131296454;
        public static final int date_picker_actions = 2131296455;
        public static final int decelerate = 2131296456;
        public static final int decelerateAndComplete = 2131296457;
        public static final int decor_content_parent = 2131296458;
        public static final int default_activity_button = 2131296459;
        public static final int deltaRelative = 2131296460;
        public static final int design_bottom_sheet = 2131296461;
        public static final int design_menu_item_action_area = 2131296462;
        public static final int design_menu_item_action_area_stub = 2131296463;
        public static final int design_menu_item_text = 2131296464;
        public static final int design_navigation_view = 2131296465;
        public static final int dialog_button = 2131296466;
        public static final int disjoint = 2131296472;
        public static final int divider_before_sport = 2131296473;
        public static final int dragDown = 2131296474;
        public static final int dragEnd = 2131296475;
        public static final int dragLeft = 2131296476;
        public static final int dragRight = 2131296477;
        public static final int dragStart = 2131296478;
        public static final int dragUp = 2131296479;
        public static final int dropdown_menu = 2131296480;
        public static final int easeIn = 2131296482;
        public static final int easeInOut = 2131296483;
        public static final int easeOut = 2131296484;
        public static final int edit_again_pwd = 2131296485;
        public static final int edit_email = 2131296486;
        public static final int edit_msg_code = 2131296487;
        public static final int edit_pwd = 2131296488;
        public static final int edit_query = 2131296489;
        public static final int elastic = 2131296490;
        public static final int email_view = 2131296491;
        public static final int embed = 2131296492;
        public static final int end = 2131296493;
        public static final int endToStart = 2131296494;
        public static final int exchange_grid_view = 2131296499;
        public static final int expand_activities_button = 2131296504;
        public static final int expanded_menu = 2131296505;
        public static final int extra = 2131296506;
        public static final int fade = 2131296507;
        public static final int fight_group = 2131296510;
        public static final int fight_view = 2131296511;
        public static final int fill = 2131296512;
        public static final int filled = 2131296515;
        public static final int filter_date_grid_view = 2131296516;
        public static final int filter_race_grid_view = 2131296517;
        public static final int first_send_vip = 2131296518;
        public static final int fitCenter = 2131296519;
        public static final int fitEnd = 2131296520;
        public static final int fitStart = 2131296521;
        public static final int fitXY = 2131296523;
        public static final int fixed = 2131296524;
        public static final int fl_content = 2131296525;
        public static final int fl_empty = 2131296526;
        public static final int fl_loading_bg = 2131296530;
        public static final int flip = 2131296541;
        public static final int floating = 2131296543;
        public static final int focus_view = 2131296544;
        public static final int followScroll = 2131296545;
        public static final int forever = 2131296546;
        public static final int fragment_container_view_tag = 2131296547;
        public static final int frg_container = 2131296548;
        public static final int fullscreen_header = 2131296549;
        public static final int ghost_view = 2131296550;
        public static final int ghost_view_holder = 2131296551;
        public static final int glide_custom_view_target_tag = 2131296552;
        /**
         * This gone, like invisible and visible further down, is an id constant, not a visibility
         * flag. gone here is 2131296553, while View.GONE is 8. Passing it to View.setVisibility would
         * not hide a view in the intended way.
         */
        public static final int gone = 2131296553;
        public static final int grid_device_list = 2131296557;
        public static final int grid_number = 2131296562;
        public static final int grid_view = 2131296565;
        public static final int group_divider = 2131296568;
        public static final int hardware = 2131296571;
        public static final int header_title = 2131296572;
        public static final int home = 2131296584;
        public static final int honorRequest = 2131296588;
        public static final int ic_parent = 2131296589;
        public static final int icon = 2131296590;
        public static final int icon_bg = 2131296591;
        public static final int icon_group = 2131296592;
        public static final int ignore = 2131296594;
        public static final int ignoreRequest = 2131296595;
        public static final int im_error = 2131296596;
        public static final int im_pause = 2131296597;
        public static final int im_user_bg = 2131296598;
        public static final int im_user_icon = 2131296599;
        public static final int image = 2131296600;
        public static final int include_vip_five_devices = 2131296601;
        public static final int indeterminate = 2131296602;
        public static final int info = 2131296621;
        public static final int infoOver = 2131296622;
        public static final int infoUnder = 2131296623;
        public static final int infoUnderWithExtra = 2131296624;
        public static final int input_view = 2131296625;
        public static final int invisible = 2131296626;
        public static final int inward = 2131296627;
        public static final int is_scale = 2131296628;
        public static final int italic = 2131296629;
        public static final int item = 2131296630;
        public static final int item_layout_animator_id = 2131296631;
        public static final int item_touch_helper_previous_elevation = 2131296633;
        public static final int item_translation_animator_id = 2131296634;
        public static final int item_view_item = 2131296635;
        public static final int item_view_viewholder = 2131296636;
        public static final int iv_arrow = 2131296637;
        public static final int iv_avatar = 2131296638;
        public static final int iv_avatar_label = 2131296639;
        public static final int iv_banner_image = 2131296640;
        public static final int iv_bg = 2131296641;
        public static final int iv_collect = 2131296643;
        public static final int iv_del = 2131296645;
        public static final int iv_device_qr_code = 2131296646;
        public static final int iv_finger = 2131296648;
        public static final int iv_focus_bg = 2131296649;
        public static final int iv_image = 2131296650;
        public static final int iv_left_team = 2131296653;
        public static final int iv_pat_type_tips = 2131296663;
        public static final int iv_pay_type1 = 2131296664;
        public static final int iv_pay_type1_text = 2131296665;
        public static final int iv_pay_type2 = 2131296666;
        public static final int iv_qr_code = 2131296670;
        public static final int iv_right_team = 2131296671;
        public static final int iv_selected = 2131296674;
        public static final int iv_state = 2131296676;
        public static final int iv_success_bg = 2131296677;
        public static final int iv_tg_group_img = 2131296678;
        public static final int iv_upgrade_top = 2131296681;
        public static final int jhm_ScaleImageView = 2131296685;
        public static final int jumpToEnd = 2131296686;
        public static final int jumpToStart = 2131296687;
        public static final int labeled = 2131296688;
        public static final int language_vgv = 2131296689;
        public static final int layout = 2131296695;
        public static final int layout_col_sport = 2131296696;
        public static final int layout_date_empty = 2131296697;
        public static final int layout_race_empty = 2131296699;
        public static final int lb_focus_animator = 2131296700;
        public static final int left = 2131296704;
        public static final int leftToRight = 2131296705;
        /**
         * line1 and line3 are adjacent, 2131296708 and 2131296709, and this class declares no line2
         * between them. A loop that steps from line1 by adding one would reach line3 on its first
         * step.
         */
        public static final int line1 = 2131296708;
        public static final int line3 = 2131296709;
        public static final int linear = 2131296710;
        public static final int listMode = 2131296711;
        public static final int list_fragment_online = 2131296712;
        public static final int list_fragment_title = 2131296713;
        public static final int list_fragment_title_Tips = 2131296714;
        public static final int list_fragment_title_deviceId = 2131296715;
        public static final int list_item = 2131296716;
        public static final int live_decode_vgv = 2131296717;
        public static final int ll_buffer = 2131296718;
        public static final int ll_device_brand_container = 2131296723;
        public static final int ll_error = 2131296725;
        public static final int ll_full_loading = 2131296726;
        public static final int ll_tab = 2131296731;
        public static final int ll_tip = 2131296733;
        public static final int load_view = 2131296735;
        public static final int loading_view = 2131296738;
        public static final int login_ks_ok = 2131296740;
        public static final int login_ks_tip = 2131296741;
        public static final int login_make_button = 2131296742;
        public static final int login_make_mima = 2131296743;
        public static final int login_make_tips = 2131296744;
        public static final int login_make_zhanghu = 2131296745;
        public static final int login_qr_bg = 2131296746;
        public static final int login_qr_device_qrcode = 2131296747;
        public static final int login_qr_fl_1 = 2131296748;
        public static final int login_qr_fl_2 = 2131296749;
        public static final int login_qr_fl_2_cj = 2131296750;
        public static final int login_qr_result_tips = 2131296751;
        public static final int login_qr_result_tips_2 = 2131296752;
        public static final int login_qr_text = 2131296753;
        public static final int login_quick_ll = 2131296754;
        public static final int lottie_layer_name = 2131296756;
        public static final int m3_side_sheet = 2131296758;
        public static final int mImagePic = 2131296759;
        public static final int main = 2131296760;
        public static final int mainOnly = 2131296761;
        public static final int marquee = 2131296762;
        public static final int masked = 2131296764;
        /**
         * match_parent here is 2131296765 and wrap_content is 2131297271. Both are ids, unrelated to
         * ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2). Using either as a width or
         * height would request a size of over two billion pixels.
         */
        public static final int match_parent = 2131296765;
        public static final int material_clock_display = 2131296766;
        public static final int material_clock_display_and_toggle = 2131296767;
        public static final int material_clock_face = 2131296768;
        public static final int material_clock_hand = 2131296769;
        public static final int material_clock_level = 2131296770;
        public static final int material_clock_period_am_button = 2131296771;
        public static final int material_clock_period_pm_button = 2131296772;
        public static final int material_clock_period_toggle = 2131296773;
        public static final int material_hour_text_input = 2131296774;
        public static final int material_hour_tv = 2131296775;
        public static final int material_label = 2131296776;
        public static final int material_minute_text_input = 2131296777;
        public static final int material_minute_tv = 2131296778;
        public static final int material_textinput_timepicker = 2131296779;
        public static final int material_timepicker_cancel_button = 2131296780;
        public static final int material_timepicker_container = 2131296781;
        public static final int material_timepicker_mode_button = 2131296782;
        public static final int material_timepicker_ok_button = 2131296783;
        public static final int material_timepicker_view = 2131296784;
        public static final int material_value_index = 2131296785;
        public static final int matrix = 2131296786;
        public static final int message = 2131296788;
        public static final int middle = 2131296789;
        public static final int mini = 2131296790;
        public static final int month_grid = 2131296791;
        public static final int month_navigation_bar = 2131296792;
        public static final int month_navigation_fragment_toggle = 2131296793;
        public static final int month_navigation_next = 2131296794;
        public static final int month_navigation_previous = 2131296795;
        public static final int month_title = 2131296796;
        public static final int motion_base = 2131296797;
        public static final int mtrl_anchor_parent = 2131296798;
        public static final int mtrl_calendar_day_selector_frame = 2131296799;
        public static final int mtrl_calendar_days_of_week = 2131296800;
        public static final int mtrl_calendar_frame = 2131296801;
        public static final int mtrl_calendar_main_pane = 2131296802;
        public static final int mtrl_calendar_months = 2131296803;
        public static final int mtrl_calendar_selection_frame = 2131296804;
        public static final int mtrl_calendar_text_input_frame = 2131296805;
        public static final int mtrl_calendar_year_selector_frame = 2131296806;
        public static final int mtrl_card_checked_layer_id = 2131296807;
        public static final int mtrl_child_content_container = 2131296808;
        public static final int mtrl_internal_children_alpha_tag = 2131296809;
        public static final int mtrl_motion_snapshot_view = 2131296810;
        public static final int mtrl_picker_fullscreen = 2131296811;
        public static final int mtrl_picker_header = 2131296812;
        public static final int mtrl_picker_header_selection_text = 2131296813;
        public static final int mtrl_picker_header_title_and_selection = 2131296814;
        public static final int mtrl_picker_header_toggle = 2131296815;
        public static final int mtrl_picker_text_input_date = 2131296816;
        public static final int mtrl_picker_text_input_range_end = 2131296817;
        public static final int mtrl_picker_text_input_range_start = 2131296818;
        public static final int mtrl_picker_title_text = 2131296819;
        public static final int mtrl_view_tag_bottom_padding = 2131296820;
        public static final int multiply = 2131296821;
        public static final int navigation_bar_item_active_indicator_view = 2131296822;
        public static final int navigation_bar_item_icon_container = 2131296823;
        public static final int navigation_bar_item_icon_view = 2131296824;
        public static final int navigation_bar_item_labels_group = 2131296825;
        public static final int navigation_bar_item_large_label_view = 2131296826;
        public static final int navigation_bar_item_small_label_view = 2131296827;
        public static final int navigation_header_container = 2131296828;
        public static final int need_vip_view = 2131296829;
        public static final int no_login_view = 2131296832;
        public static final int none = 2131296834;
        public static final int normal = 2131296835;
        public static final int normalScroll = 2131296836;
        public static final int not_start_view = 2131296837;
        public static final int not_url_view = 2131296838;
        public static final int notification_background = 2131296839;
        public static final int notification_main_column = 2131296840;
        public static final int notification_main_column_container = 2131296841;
        public static final int npb_progress = 2131296842;
        public static final int off = 2131296845;
        public static final int on = 2131296846;
        public static final int outline = 2131296850;
        public static final int outward = 2131296851;
        public static final int packed = 2131296852;
        public static final int parallax = 2131296856;
        public static final int parent = 2131296857;
        public static final int parentPanel = 2131296858;
        public static final int parentRelative = 2131296859;
        public static final int parent_matrix = 2131296860;
        public static final int password_toggle = 2131296861;
        public static final int path = 2131296862;
        public static final int pathRelative = 2131296863;
        /**
         * The six pay_type_img_ values run from 2131296864 to 2131296869 without gaps. pay_type_ll_1
         * follows directly at 2131296870, and pay_type_txt_1 at 2131296876. The step of one inside
         * each group comes from name order alone and holds only while no other name sorts between
         * them. Code that picks the nth image, row or text should index an explicit array of these
         * constants rather than compute pay_type_img_1 + n - 1.
         */
        public static final int pay_type_img_1 = 2131296864;
        public static final int pay_type_img_2 = 2131296865;
        public static final int pay_type_img_3 = 2131296866;
        public static final int pay_type_img_4 = 2131296867;
        public static final int pay_type_img_5 = 2131296868;
        public static final int pay_type_img_6 = 2131296869;
        /**
         * pay_type_ll_n equals pay_type_img_n + 6 for n from 1 to 6; for example 2131296864 + 6 =
         * 2131296870. pay_type_txt_n adds another 6. That spacing follows from there being six entries
         * per group, not from any rule the class enforces.
         */
        public static final int pay_type_ll_1 = 2131296870;
        public static final int pay_type_ll_2 = 2131296871;
        public static final int pay_type_ll_3 = 2131296872;
        public static final int pay_type_ll_4 = 2131296873;
        public static final int pay_type_ll_5 = 2131296874;
        public static final int pay_type_ll_6 = 2131296875;
        public static final int pay_type_txt_1 = 2131296876;
        public static final int pay_type_txt_2 = 2131296877;
        public static final int pay_type_txt_3 = 2131296878;
        public static final int pay_type_txt_4 = 2131296879;
        public static final int pay_type_txt_5 = 2131296880;
        public static final int pay_type_txt_6 = 2131296881;
        /**
         * pay_types_row is 2131296882, one past pay_type_txt_6 (2131296881). Code that counts past the
         * last text field by adding one would land on this row id instead of failing.
         */
        public static final int pay_types_row = 2131296882;
        public static final int pb_video_loading = 2131296883;
        public static final int percent = 2131296886;
        public static final int pin = 2131296887;
        public static final int position = 2131296889;
        public static final int postLayout = 2131296890;
        public static final int pressed = 2131296891;
        public static final int progress_circular = 2131296893;
        public static final int progress_horizontal = 2131296894;
        public static final int pwd_view = 2131296895;
        public static final int qr_bg = 2131296896;
        public static final int qsrndmm = 2131296897;
        public static final int qsryzm = 2131296898;
        public static final int radio = 2131296899;
        public static final int rectangles = 2131296904;
        public static final int recycler_view = 2131296905;
        public static final int red_point = 2131296906;
        public static final int restart = 2131296907;
        public static final int reverse = 2131296908;
        public static final int reverseSawtooth = 2131296909;
        public static final int right = 2131296911;
        public static final int rightToLeft = 2131296912;
        public static final int right_bg_view = 2131296913;
        public static final int right_icon = 2131296914;
        public static final int right_side = 2131296915;
        public static final int rounded = 2131296918;
        public static final int row_index_key = 2131296919;
        public static final int rv_goods = 2131296920;
        public static final int save_non_transition_alpha = 2131296923;
        public static final int save_overlay_view = 2131296924;
        public static final int sawtooth = 2131296925;
        public static final int scale = 2131296926;
        public static final int scale_animator_id = 2131296927;
        public static final int screen = 2131296928;
        public static final int scrollIndicatorDown = 2131296930;
        public static final int scrollIndicatorUp = 2131296931;
        public static final int scrollView = 2131296932;
        public static final int scrollable = 2131296933;
        public static final int search_badge = 2131296934;
        public static final int search_bar = 2131296935;
        public static final int search_bar_text_view = 2131296936;
        public static final int search_button = 2131296937;
        public static final int search_close_btn = 2131296938;
        public static final int search_edit_frame = 2131296940;
        public static final int search_go_btn = 2131296941;
        public static final int search_mag_icon = 2131296942;
        public static final int search_plate = 2131296943;
        public static final int search_src_text = 2131296944;
        public static final int search_view_background = 2131296945;
        public static final int search_view_clear_button = 2131296946;
        public static final int search_view_content_container = 2131296947;
        public static final int search_view_divider = 2131296948;
        public static final int search_view_dummy_toolbar = 2131296949;
        public static final int search_view_edit_text = 2131296950;
        public static final int search_view_header_container = 2131296951;
        public static final int search_view_root = 2131296952;
        public static final int search_view_scrim = 2131296953;
        public static final int search_view_search_prefix = 2131296954;
        public static final int search_view_status_bar_spacer = 2131296955;
        public static final int search_view_toolbar = 2131296956;
        public static final int search_view_toolbar_container = 2131296957;
        public static final int search_voice_btn = 2131296958;
        public static final int seek_bar = 2131296959;
        public static final int select_dialog_listview = 2131296961;
        public static final int selected = 2131296962;
        public static final int selection_type = 2131296963;
        public static final int set_pwd_view = 2131296965;
        public static final int shortcut = 2131296967;
        public static final int sin = 2131296971;
        public static final int slide = 2131296974;
        public static final int smycewm = 2131296976;
        public static final int snackbar_action = 2131296977;
        public static final int snackbar_text = 2131296978;
        public static final int software = 2131296981;
        public static final int space = 2131296984;
        public static final int spacer = 2131296985;
        public static final int special_effects_controller_view_tag = 2131296986;
        public static final int spline = 2131296987;
        public static final int split_action_bar = 2131296988;
        public static final int spread = 2131296989;
        public static final int spread_inside = 2131296990;
        public static final int square = 2131296991;
        public static final int src_atop = 2131296992;
        public static final int src_in = 2131296993;
        public static final int src_over = 2131296994;
        public static final int srhqddldm = 2131296995;
        public static final int standard = 2131296996;
        public static final int start = 2131296997;
        public static final int startHorizontal = 2131296998;
        public static final int startToEnd = 2131296999;
        public static final int startVertical = 2131297000;
        public static final int state_view = 2131297002;
        public static final int staticLayout = 2131297003;
        public static final int staticPostLayout = 2131297004;
        public static final int stop = 2131297005;
        public static final int stretch = 2131297006;
        public static final int submenuarrow = 2131297008;
        public static final int submit_area = 2131297009;
        public static final int success_view = 2131297010;
        public static final int szzhmm = 2131297013;
        public static final int tabMode = 2131297014;
        /**
         * Each tag_ constant differs from every other value here. So one used as a key with
         * View.setTag(int, Object) cannot clash with another key taken from this class.
         */
        public static final int tag_accessibility_actions = 2131297018;
        public static final int tag_accessibility_clickable_spans = 2131297019;
        public static final int tag_accessibility_heading = 2131297020;
        public static final int tag_accessibility_pane_title = 2131297021;
        public static final int tag_on_apply_window_listener = 2131297022;
        public static final int tag_on_receive_content_listener = 2131297023;
        public static final int tag_on_receive_content_mime_types = 2131297024;
        public static final int tag_screen_reader_focusable = 2131297025;
        public static final int tag_state_description = 2131297026;
        public static final int tag_transition_group = 2131297027;
        public static final int tag_unhandled_key_event_manager = 2131297028;
        public static final int tag_unhandled_key_listeners = 2131297029;
        public static final int tag_window_insets_animation_callback = 2131297030;
        public static final int team_group = 2131297031;
        public static final int text = 2131297032;
        public static final int text2 = 2131297033;
        public static final int textSpacerNoButtons = 2131297035;
        public static final int textSpacerNoTitle = 2131297036;
        public static final int text_input_end_icon = 2131297039;
        public static final int text_input_error_icon = 2131297040;
        public static final int text_input_start_icon = 2131297041;
        public static final int text_title = 2131297043;
        public static final int textinput_counter = 2131297044;
        public static final int textinput_error = 2131297045;
        public static final int textinput_helper_text = 2131297046;
        public static final int textinput_placeholder = 2131297047;
        public static final int textinput_prefix_text = 2131297048;
        public static final int textinput_suffix_text = 2131297049;
        public static final int time = 2131297050;
        public static final int title = 2131297052;
        public static final int titleDividerNoCustom = 2131297053;
        public static final int title_template = 2131297054;
        public static final int top = 2131297060;
        public static final int topPanel = 2131297061;
        public static final int top_bg = 2131297062;
        public static final int top_divider = 2131297064;
        public static final int top_group = 2131297065;
        public static final int top_mask = 2131297067;
        public static final int touch_outside = 2131297070;
        public static final int transition_current_scene = 2131297073;
        public static final int transition_layout_save = 2131297074;
        public static final int transition_position = 2131297075;
        public static final int transition_scene_layoutid_cache = 2131297076;
        public static final int transition_transform = 2131297077;
        public static final int triangle = 2131297078;
        public static final int tv = 2131297079;
        public static final int tv_4k_badge = 2131297080;
        public static final int tv_all_time = 2131297081;
        public static final int tv_back_look = 2131297083;
        public static final int tv_banner_center_title = 2131297084;
        public static final int tv_banner_date = 2131297085;
        public static final int tv_banner_name = 2131297086;
        public static final int tv_big_title = 2131297087;
        public static final int tv_buffer_net_speed = 2131297088;
        public static final int tv_click = 2131297094;
        public static final int tv_col_film_scope = 2131297095;
        public static final int tv_col_film_title = 2131297096;
        public static final int tv_col_sport_scope = 2131297097;
        public static final int tv_col_sport_title = 2131297098;
        public static final int tv_collect = 2131297099;
        public static final int tv_compete = 2131297100;
        public static final int tv_contact_email = 2131297101;
        public static final int tv_contact_label = 2131297102;
        public static final int tv_countdown = 2131297106;
        public static final int tv_curr_time = 2131297108;
        public static final int tv_current_device_tag = 2131297109;
        public static final int tv_current_language = 2131297110;
        public static final int tv_date = 2131297111;
        public static final int tv_day = 2131297112;
        public static final int tv_day_text = 2131297113;
        public static final int tv_desc = 2131297114;
        public static final int tv_device_brand = 2131297116;
        public static final int tv_device_id = 2131297117;
        public static final int tv_discount_desc = 2131297118;
        public static final int tv_email = 2131297119;
        public static final int tv_empty = 2131297120;
        public static final int tv_error = 2131297123;
        public static final int tv_error_msg = 2131297124;
        public static final int tv_exit = 2131297125;
        public static final int tv_footer = 2131297127;
        public static final int tv_fraction = 2131297128;
        public static final int tv_from = 2131297129;
        public static final int tv_full_netspeed = 2131297130;
        public static final int tv_full_title = 2131297131;
        /**
         * tv_hour and tv_hour_text are adjacent (2131297134 and 2131297135). So are tv_minute and
         * tv_minute_text (2131297155 and 2131297156), and tv_seconds and tv_seconds_text (2131297186
         * and 2131297187). The pairing is again only a by-product of name order.
         */
        public static final int tv_hour = 2131297134;
        public static final int tv_hour_text = 2131297135;
        public static final int tv_info = 2131297137;
        public static final int tv_intro = 2131297139;
        public static final int tv_ip = 2131297140;
        public static final int tv_jf_num = 2131297141;
        public static final int tv_jhm_tips = 2131297142;
        public static final int tv_label = 2131297143;
        public static final int tv_language_tag = 2131297144;
        public static final int tv_lebal = 2131297145;
        public static final int tv_left_team_fraction = 2131297146;
        public static final int tv_left_team_name = 2131297147;
        public static final int tv_login_time = 2131297150;
        public static final int tv_logout_exit_title = 2131297151;
        public static final int tv_main_title = 2131297152;
        public static final int tv_message = 2131297154;
        public static final int tv_minute = 2131297155;
        public static final int tv_minute_text = 2131297156;
        public static final int tv_month = 2131297158;
        public static final int tv_more_detail = 2131297159;
        public static final int tv_name = 2131297160;
        public static final int tv_net_info = 2131297161;
        public static final int tv_num = 2131297163;
        public static final int tv_pay_prompt = 2131297165;
        public static final int tv_price = 2131297167;
        public static final int tv_race_name = 2131297174;
        public static final int tv_refresh_tips = 2131297175;
        public static final int tv_retry = 2131297178;
        public static final int tv_right_team_fraction = 2131297179;
        public static final int tv_right_team_name = 2131297180;
        public static final int tv_safe_code = 2131297181;
        public static final int tv_scan_tips = 2131297182;
        public static final int tv_second_name = 2131297184;
        public static final int tv_second_title = 2131297185;
        public static final int tv_seconds = 2131297186;
        public static final int tv_seconds_text = 2131297187;
        public static final int tv_section_film_vip = 2131297188;
        public static final int tv_section_sport_vip = 2131297189;
        public static final int tv_send_msg_success_tips = 2131297191;
        public static final int tv_show_url = 2131297194;
        public static final int tv_small_title = 2131297195;
        public static final int tv_sport_no_login_sub = 2131297196;
        public static final int tv_sport_no_login_title = 2131297197;
        public static final int tv_sport_page_scope = 2131297198;
        public static final int tv_sport_page_subtitle = 2131297199;
        public static final int tv_sport_page_title = 2131297200;
        public static final int tv_sport_pay_banner = 2131297201;
        public static final int tv_sport_qr_card_title = 2131297202;
        public static final int tv_sport_section_packages = 2131297203;
        public static final int tv_sport_section_packages_sub = 2131297204;
        public static final int tv_sport_vip_desc = 2131297206;
        /**
         * tv_step1, tv_step2 and tv_step3 are 2131297207, 2131297208 and 2131297209. Only name order
         * keeps them contiguous, so refer to each by name.
         */
        public static final int tv_step1 = 2131297207;
        public static final int tv_step2 = 2131297208;
        public static final int tv_step3 = 2131297209;
        public static final int tv_tab_vod = 2131297211;
        public static final int tv_team_status = 2131297213;
        public static final int tv_time = 2131297214;
        public static final int tv_tips = 2131297216;
        public static final int tv_title = 2131297217;
        public static final int tv_top_mask = 2131297223;
        public static final int tv_update_tip = 2131297228;
        public static final int tv_url = 2131297229;
        public static final int tv_user_name = 2131297230;
        public static final int tv_version_tip = 2131297231;
        public static final int tv_vip_badge = 2131297233;
        public static final int tv_vip_desc = 2131297234;
        public static final int tv_vip_time = 2131297236;
        public static final int tv_year_or_month = 2131297238;
        public static final int uhg_normal = 2131297240;
        public static final int unchecked = 2131297241;
        public static final int uniform = 2131297242;
        public static final int unlabeled = 2131297243;
        public static final int up = 2131297244;
        public static final int upgrade_button = 2131297245;
        public static final int vgv_grid_list = 2131297255;
        public static final int video_parent = 2131297257;
        public static final int view_offset_helper = 2131297258;
        public static final int view_pager = 2131297259;
        public static final int view_tree_lifecycle_owner = 2131297260;
        public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297261;
        public static final int view_tree_saved_state_registry_owner = 2131297262;
        public static final int view_tree_view_model_store_owner = 2131297263;
        /**
         * visible here is 2131297264, not View.VISIBLE (0). The same holds for invisible at 2131296626
         * against View.INVISIBLE (4).
         */
        public static final int visible = 2131297264;
        public static final int visible_removing_fragment_view_tag = 2131297265;
        public static final int vod_decode_vgv = 2131297266;
        public static final int with_icon = 2131297268;
        public static final int withinBounds = 2131297269;
        public static final int wrap = 2131297270;
        public static final int wrap_content = 2131297271;
        public static final int yqltzj = 2131297273;
        /**
         * zbzj, at 2131297274, is the largest value here, and BOTTOM_END, at 2131296257, is the
         * smallest. That is a span of 1017, covering 1018 possible values, of which these 707 fields
         * use 707 and leave 311 unassigned in this class. All values are positive and below
         * Integer.MAX_VALUE (2147483647). None equals 0 or View.NO_ID (-1), so code may use either as
         * a "no id" marker without clashing with a field here.
         */
        public static final int zbzj = 2131297274;
    }

    public static final class color {
        public static final int color_1A1A1A = 2131034175;
        public static final int sport_vip_line_chalk = 0x7f052000;
        public static final int sport_vip_text_muted = 0x7f052001;
        public static final int white_80 = 2131034863;
    }

    public static final class drawable {
        public static final int bg_focus = 0x7f072000;
        public static final int bg_no_focus = 0x7f072001;
        public static final int ic_more_focus = 0x7f072002;
        public static final int ic_more_normal = 0x7f072003;
        public static final int ic_to_pause = 0x7f072004;
        public static final int ic_to_play = 0x7f072005;
        public static final int shape_common_login_tv_button_bg = 0x7f072006;
        public static final int shape_common_open_vip_tv_button_bg = 0x7f072007;
    }

    public static final class layout {
        public static final int activity_sport_filter_race_date = 0x7f0c2000;
        public static final int activity_sport_live_play = 0x7f0c2001;
        public static final int activity_sport_video_play = 0x7f0c2002;
        public static final int activity_sport_vip = 0x7f0c2003;
        public static final int fragment_sport_home = 0x7f0c2004;
        public static final int layout_sport_home_banner_classify = 0x7f0c2005;
        public static final int layout_sport_home_item = 0x7f0c2006;
        public static final int layout_sport_top_banner = 0x7f0c2007;
        public static final int item_sport_vip_goods = 0x7f0c2008;
    }

    public static final class string {
        public static final int exception_network = 2131755101;
        public static final int sport_video_play_error = 2131755430;
        public static final int sport_vip_create_order_fail = 0x7f102000;
        public static final int sport_vip_goods_empty = 0x7f102001;
        public static final int sport_vip_no_login_name_hint = 0x7f102002;
        public static final int sport_vip_no_login_status = 0x7f102003;
        public static final int sport_vip_no_login_sub_sport_only = 0x7f102004;
        public static final int sport_vip_page_scope_sport_only = 0x7f102005;
        public static final int sport_vip_page_subtitle_sport_only = 0x7f102006;
        public static final int sport_vip_pay_banner_sport_only = 0x7f102007;
        public static final int sport_vip_pay_prompt_suffix = 0x7f102008;
        public static final int sport_vip_pay_success = 0x7f102009;
        public static final int sport_vip_qr_area_hint_fail = 0x7f10200a;
        public static final int sport_vip_qr_tip = 0x7f10200b;
        public static final int sport_vip_qr_tip_sport_only = 0x7f10200c;
    }
}
