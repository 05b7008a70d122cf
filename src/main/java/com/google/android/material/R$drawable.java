/*
 * Holds integer identifiers, one per named drawable, that other code passes wherever a drawable is
 * referenced by number. The class has no methods or mutable state, so callers only read its
 * constants. Every value shares the upper half 0x7f07, and the lower half rises strictly from
 * field to field in declaration order, so no two fields share a value. The lower halves have gaps,
 * so an identifier must be read from its named field and never computed from a neighbour.
 */
package com.google.android.material;

/**
 * All 180 fields are compile-time constants, so javac copies their values into each class that
 * reads them. A caller compiled against an older value keeps that value until it is itself
 * recompiled. Being constants, they can also serve as case labels in a switch, and because every
 * value is distinct, no two labels drawn from this class can collide.
 */
public final class R$drawable {
    /**
     * The lower half starts at 0x0028 and rises by exactly one per field through the entry just
     * above the first gap. That covers 79 fields, 0x0028 to 0x0076, since 0x0076 minus 0x0028 is
     * 78.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070028;
    public static final int abc_action_bar_item_background_material = 0x7f070029;
    public static final int abc_btn_borderless_material = 0x7f07002a;
    public static final int abc_btn_check_material = 0x7f07002b;
    public static final int abc_btn_check_material_anim = 0x7f07002c;
    /**
     * This field and the next differ by one, 0x7f07002d and 0x7f07002e. That adjacency comes only
     * from their places in this run, so code must not derive one from the other by adding one.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002e;
    public static final int abc_btn_colored_material = 0x7f07002f;
    public static final int abc_btn_default_mtrl_shape = 0x7f070030;
    public static final int abc_btn_radio_material = 0x7f070031;
    public static final int abc_btn_radio_material_anim = 0x7f070032;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070033;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070034;
    /**
     * These two values, 0x7f070035 and 0x7f070036, are as unrelated as any other pair. Only the
     * field name distinguishes them, so swapping the names would silently swap what every caller
     * receives.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070035;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070036;
    public static final int abc_cab_background_internal_bg = 0x7f070037;
    public static final int abc_cab_background_top_material = 0x7f070038;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070039;
    public static final int abc_control_background_material = 0x7f07003a;
    public static final int abc_dialog_material_background = 0x7f07003b;
    public static final int abc_edit_text_material = 0x7f07003c;
    public static final int abc_ic_ab_back_material = 0x7f07003d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07003e;
    public static final int abc_ic_clear_material = 0x7f07003f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070040;
    public static final int abc_ic_go_search_api_material = 0x7f070041;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070042;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070043;
    public static final int abc_ic_menu_overflow_material = 0x7f070044;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070045;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070046;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070047;
    public static final int abc_ic_search_api_material = 0x7f070048;
    public static final int abc_ic_voice_search_api_material = 0x7f070049;
    public static final int abc_item_background_holo_dark = 0x7f07004a;
    public static final int abc_item_background_holo_light = 0x7f07004b;
    public static final int abc_list_divider_material = 0x7f07004c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07004d;
    public static final int abc_list_focused_holo = 0x7f07004e;
    public static final int abc_list_longpressed_holo = 0x7f07004f;
    public static final int abc_list_pressed_holo_dark = 0x7f070050;
    public static final int abc_list_pressed_holo_light = 0x7f070051;
    /**
     * Names in this listing ascend in character order together with their values. Here
     * "background" sorts before "disabled", so 0x7f070052 precedes 0x7f070054.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070052;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070053;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070054;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070055;
    public static final int abc_list_selector_holo_dark = 0x7f070056;
    public static final int abc_list_selector_holo_light = 0x7f070057;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070058;
    public static final int abc_popup_background_mtrl_mult = 0x7f070059;
    public static final int abc_ratingbar_indicator_material = 0x7f07005a;
    public static final int abc_ratingbar_material = 0x7f07005b;
    public static final int abc_ratingbar_small_material = 0x7f07005c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07005f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070060;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070061;
    public static final int abc_seekbar_thumb_material = 0x7f070062;
    public static final int abc_seekbar_tick_mark_material = 0x7f070063;
    public static final int abc_seekbar_track_material = 0x7f070064;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070065;
    public static final int abc_spinner_textfield_background_material = 0x7f070066;
    public static final int abc_star_black_48dp = 0x7f070067;
    public static final int abc_star_half_black_48dp = 0x7f070068;
    public static final int abc_switch_thumb_material = 0x7f070069;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07006a;
    public static final int abc_tab_indicator_material = 0x7f07006b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006c;
    public static final int abc_text_cursor_material = 0x7f07006d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07006e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f07006f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f070070;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070071;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070072;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070073;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070074;
    public static final int abc_textfield_search_material = 0x7f070075;
    /**
     * This is the last value of the first contiguous run, 0x7f070076. The next field skips 0x0077.
     */
    public static final int abc_vector_test = 0x7f070076;
    /**
     * The jump from 0x0076 to 0x0078 shows that a value one above a known field need not belong to
     * any field here.
     */
    public static final int avd_hide_password = 0x7f070078;
    public static final int avd_show_password = 0x7f070079;
    /**
     * The lower half jumps from 0x0079 to 0x00d1, a gap of 88. Range checks such as "between the
     * first and last field" therefore also accept numbers that match no field.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0700d1;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700d2;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700d3;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700d4;
    public static final int btn_radio_off_mtrl = 0x7f0700d5;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700d6;
    public static final int btn_radio_on_mtrl = 0x7f0700d7;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700d8;
    /**
     * This begins a five-field run from 0x7f0700dd to 0x7f0700e1, one apart each.
     */
    public static final int design_fab_background = 0x7f0700dd;
    public static final int design_ic_visibility = 0x7f0700de;
    public static final int design_ic_visibility_off = 0x7f0700df;
    public static final int design_password_eye = 0x7f0700e0;
    public static final int design_snackbar_background = 0x7f0700e1;
    /**
     * The values here are 0x00e7, 0x00e9 and 0x00ea. The step of two, then one, shows that spacing
     * varies even within a short group.
     */
    public static final int ic_arrow_back_black_24 = 0x7f0700e7;
    public static final int ic_clear_black_24 = 0x7f0700e9;
    public static final int ic_clock_black_24dp = 0x7f0700ea;
    /**
     * The lower half leaps from 0x00ea to 0x011a, a gap of 48.
     */
    public static final int ic_keyboard_black_24dp = 0x7f07011a;
    /**
     * Three consecutive values, 0x0122 to 0x0124, are followed by a jump to 0x0128 on the next
     * group.
     */
    public static final int ic_m3_chip_check = 0x7f070122;
    public static final int ic_m3_chip_checked_circle = 0x7f070123;
    public static final int ic_m3_chip_close = 0x7f070124;
    public static final int ic_mtrl_checked_circle = 0x7f070128;
    public static final int ic_mtrl_chip_checked_black = 0x7f070129;
    public static final int ic_mtrl_chip_checked_circle = 0x7f07012a;
    public static final int ic_mtrl_chip_close_circle = 0x7f07012b;
    /**
     * The value 0x0141 follows 0x012b, a gap of 22.
     */
    public static final int ic_search_black_24 = 0x7f070141;
    /**
     * From here the values run one apart, 0x019c to 0x01b0, across 21 fields.
     */
    public static final int m3_appbar_background = 0x7f07019c;
    public static final int m3_avd_hide_password = 0x7f07019d;
    public static final int m3_avd_show_password = 0x7f07019e;
    public static final int m3_password_eye = 0x7f07019f;
    public static final int m3_popupmenu_background_overlay = 0x7f0701a0;
    public static final int m3_radiobutton_ripple = 0x7f0701a1;
    public static final int m3_selection_control_ripple = 0x7f0701a2;
    public static final int m3_tabs_background = 0x7f0701a3;
    public static final int m3_tabs_line_indicator = 0x7f0701a4;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0701a5;
    public static final int m3_tabs_transparent_background = 0x7f0701a6;
    /**
     * These values continue the same run without a break from 0x01a6, so the change in name prefix
     * has no effect on the spacing.
     */
    public static final int material_cursor_drawable = 0x7f0701a7;
    public static final int material_ic_calendar_black_24dp = 0x7f0701a8;
    public static final int material_ic_clear_black_24dp = 0x7f0701a9;
    public static final int material_ic_edit_black_24dp = 0x7f0701aa;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0701ab;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0701ac;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0701ad;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0701ae;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0701af;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0701b0;
    /**
     * The value 0x01b2 follows 0x01b0, skipping 0x01b1.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f0701b2;
    /**
     * The run from here is unbroken through 0x01e3, 50 fields in all.
     */
    public static final int mtrl_checkbox_button = 0x7f0701b3;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0701b4;
    public static final int mtrl_checkbox_button_icon = 0x7f0701b5;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0701b6;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0701b7;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0701b8;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0701b9;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0701ba;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0701bb;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0701bc;
    /**
     * These values keep ascending with the names: 0x01bd comes after 0x01bc because the previous
     * name sorts before this one.
     */
    public static final int mtrl_dialog_background = 0x7f0701bd;
    public static final int mtrl_dropdown_arrow = 0x7f0701be;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0701bf;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0701c0;
    public static final int mtrl_ic_cancel = 0x7f0701c1;
    public static final int mtrl_ic_check_mark = 0x7f0701c2;
    public static final int mtrl_ic_checkbox_checked = 0x7f0701c3;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f0701c4;
    public static final int mtrl_ic_error = 0x7f0701c5;
    public static final int mtrl_ic_indeterminate = 0x7f0701c6;
    public static final int mtrl_navigation_bar_item_background = 0x7f0701c7;
    public static final int mtrl_popupmenu_background = 0x7f0701c8;
    public static final int mtrl_popupmenu_background_overlay = 0x7f0701c9;
    /**
     * This field and the nine after it take 0x01ca through 0x01d3, one apart. Code that iterates
     * over them must list the fields by name rather than loop over a numeric range, since such
     * loops would break wherever gaps appear.
     */
    public static final int mtrl_switch_thumb = 0x7f0701ca;
    public static final int mtrl_switch_thumb_checked = 0x7f0701cb;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f0701cc;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0701cd;
    public static final int mtrl_switch_thumb_pressed = 0x7f0701ce;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f0701cf;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0701d0;
    public static final int mtrl_switch_thumb_unchecked = 0x7f0701d1;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0701d2;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0701d3;
    /**
     * These two values, 0x01d4 and 0x01d5, also stay in the unbroken run.
     */
    public static final int mtrl_switch_track = 0x7f0701d4;
    public static final int mtrl_switch_track_decoration = 0x7f0701d5;
    public static final int mtrl_tabs_default_indicator = 0x7f0701d6;
    /**
     * The value 0x01d7 continues the run. It is a plain int like every other field, so nothing in
     * this class distinguishes one entry from another beyond its name and number.
     */
    public static final int navigation_empty_icon = 0x7f0701d7;
    /**
     * This begins fourteen fields from 0x01d8 to 0x01e3 that close the long contiguous run.
     */
    public static final int notification_action_background = 0x7f0701d8;
    public static final int notification_bg = 0x7f0701d9;
    public static final int notification_bg_low = 0x7f0701da;
    public static final int notification_bg_low_normal = 0x7f0701db;
    public static final int notification_bg_low_pressed = 0x7f0701dc;
    public static final int notification_bg_normal = 0x7f0701dd;
    public static final int notification_bg_normal_pressed = 0x7f0701de;
    public static final int notification_icon_background = 0x7f0701df;
    public static final int notification_template_icon_bg = 0x7f0701e0;
    public static final int notification_template_icon_low_bg = 0x7f0701e1;
    public static final int notification_tile_bg = 0x7f0701e2;
    public static final int notify_panel_notification_icon_bg = 0x7f0701e3;
    /**
     * The lower half jumps from 0x01e3 to 0x0257, a gap of 116, before the last three consecutive
     * values.
     */
    public static final int test_level_drawable = 0x7f070257;
    public static final int tooltip_frame_dark = 0x7f070258;
    /**
     * This is the highest value in the class, 0x7f070259, so any value above it matches no field
     * here.
     */
    public static final int tooltip_frame_light = 0x7f070259;
}
