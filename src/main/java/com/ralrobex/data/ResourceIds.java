/*
 * Maps drawable names to fixed int identifiers, all kept as static final fields of the nested
 * DrawableIds holder, so other code can refer to an image by name rather than by a raw number.
 * Each field is a compile-time constant, so the Java compiler copies its value into every class
 * that reads it. Changing a value here has no effect on those classes until they are recompiled.
 * Because the values are constant expressions, they are also legal as switch case labels.
 */
package com.ralrobex.data;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, and all data sits in
 * the static nested class below.
 */
public final class ResourceIds {

    /**
     * Every value here has 0x7f08 in its upper sixteen bits and differs only in the lower sixteen.
     * That keeps every value below 0x80000000 and therefore positive, so signed int comparison
     * orders them the same way as their hex form. Entries are listed both alphabetically by name
     * and in ascending value order. New entries should keep both orders. The values are not
     * contiguous, so an identifier cannot be derived by adding an offset to a neighbour's value.
     */
    public static final class DrawableIds {

        /**
         * This is the smallest value in the table, with low half 0x000a, and it opens the abc_
         * group that runs through abc_vector_test.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000a;
        public static final int abc_action_bar_item_background_material = 0x7f08000b;
        public static final int abc_btn_borderless_material = 0x7f08000c;
        public static final int abc_btn_check_material = 0x7f08000d;
        /**
         * The numeric suffixes _000 and _015 belong to the names and have no arithmetic link to
         * the values, which are simply the next two in sequence, 0x7f08000e and 0x7f08000f.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;
        public static final int abc_btn_colored_material = 0x7f080010;
        public static final int abc_btn_default_mtrl_shape = 0x7f080011;
        public static final int abc_btn_radio_material = 0x7f080012;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
        /**
         * Within the abc_ group every entry takes the next value after its predecessor, rising by
         * one per line up to 0x7f08005c.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
        public static final int abc_cab_background_internal_bg = 0x7f080017;
        public static final int abc_cab_background_top_material = 0x7f080018;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
        public static final int abc_control_background_material = 0x7f08001a;
        public static final int abc_dialog_material_background = 0x7f08001b;
        public static final int abc_edit_text_material = 0x7f08001c;
        public static final int abc_ic_ab_back_material = 0x7f08001d;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
        public static final int abc_ic_clear_material = 0x7f08001f;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
        public static final int abc_ic_go_search_api_material = 0x7f080021;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
        public static final int abc_ic_menu_overflow_material = 0x7f080024;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
        public static final int abc_ic_search_api_material = 0x7f080028;
        public static final int abc_ic_star_black_16dp = 0x7f080029;
        public static final int abc_ic_star_black_36dp = 0x7f08002a;
        public static final int abc_ic_star_black_48dp = 0x7f08002b;
        public static final int abc_ic_star_half_black_16dp = 0x7f08002c;
        public static final int abc_ic_star_half_black_36dp = 0x7f08002d;
        public static final int abc_ic_star_half_black_48dp = 0x7f08002e;
        public static final int abc_ic_voice_search_api_material = 0x7f08002f;
        public static final int abc_item_background_holo_dark = 0x7f080030;
        public static final int abc_item_background_holo_light = 0x7f080031;
        public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
        public static final int abc_list_focused_holo = 0x7f080033;
        public static final int abc_list_longpressed_holo = 0x7f080034;
        public static final int abc_list_pressed_holo_dark = 0x7f080035;
        public static final int abc_list_pressed_holo_light = 0x7f080036;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
        public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
        public static final int abc_list_selector_holo_dark = 0x7f08003b;
        public static final int abc_list_selector_holo_light = 0x7f08003c;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
        public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
        public static final int abc_ratingbar_indicator_material = 0x7f08003f;
        public static final int abc_ratingbar_material = 0x7f080040;
        public static final int abc_ratingbar_small_material = 0x7f080041;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
        public static final int abc_seekbar_thumb_material = 0x7f080047;
        public static final int abc_seekbar_tick_mark_material = 0x7f080048;
        public static final int abc_seekbar_track_material = 0x7f080049;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
        public static final int abc_spinner_textfield_background_material = 0x7f08004b;
        public static final int abc_switch_thumb_material = 0x7f08004c;
        public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
        public static final int abc_tab_indicator_material = 0x7f08004e;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
        public static final int abc_text_cursor_material = 0x7f080050;
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
        public static final int abc_textfield_search_material = 0x7f08005b;
        public static final int abc_vector_test = 0x7f08005c;
        /**
         * Here the sequence jumps from 0x7f08005c to 0x7f080063, a step of seven. This shows that
         * adjacent lines need not hold adjacent numbers.
         */
        public static final int avd_hide_password = 0x7f080063;
        public static final int avd_show_password = 0x7f080064;
        public static final int black_bordered_white_circle = 0x7f080071;
        public static final int black_bordered_white_circle_selector = 0x7f080072;
        public static final int black_solid_circle = 0x7f080073;
        public static final int border = 0x7f080075;
        public static final int brand_border_white_solid_circle = 0x7f080078;
        public static final int brand_button_selector = 0x7f080079;
        public static final int brand_color_button = 0x7f08007a;
        public static final int brand_color_button_clicked = 0x7f08007b;
        public static final int brand_loader_indeterminate = 0x7f08007c;
        public static final int brand_solid_circle = 0x7f08007e;
        public static final int circular_progress_bar = 0x7f080090;
        public static final int circular_progress_bar_brand_n_white = 0x7f080091;
        public static final int col_drawable_white = 0x7f080095;
        /**
         * This entry and the eighteen common_ entries after it form an unbroken run from
         * 0x7f0800b4 through 0x7f0800c6. That is nineteen consecutive values for nineteen names.
         */
        public static final int common_full_open_on_phone = 0x7f0800b4;
        /**
         * The dark, light and disabled variants of each common_ button interleave in name order,
         * so for example the icon_dark set sits at 0x7f0800b5 to 0x7f0800b8 before icon_disabled
         * at 0x7f0800b9.
         */
        public static final int common_google_signin_btn_icon_dark = 0x7f0800b5;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800b6;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800b7;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800b8;
        public static final int common_google_signin_btn_icon_disabled = 0x7f0800b9;
        public static final int common_google_signin_btn_icon_light = 0x7f0800ba;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0800bb;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0800bc;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800bd;
        public static final int common_google_signin_btn_text_dark = 0x7f0800be;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0800bf;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0800c0;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800c1;
        public static final int common_google_signin_btn_text_disabled = 0x7f0800c2;
        public static final int common_google_signin_btn_text_light = 0x7f0800c3;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0800c4;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0800c5;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800c6;
        /**
         * The design_ entries occupy six consecutive values, 0x7f0800c9 through 0x7f0800ce, with a
         * gap on either side.
         */
        public static final int design_bottom_navigation_item_background = 0x7f0800c9;
        public static final int design_fab_background = 0x7f0800ca;
        public static final int design_ic_visibility = 0x7f0800cb;
        public static final int design_ic_visibility_off = 0x7f0800cc;
        public static final int design_password_eye = 0x7f0800cd;
        public static final int design_snackbar_background = 0x7f0800ce;
        public static final int dottedline_black20 = 0x7f0800d5;
        public static final int dottedlinehorizontal_black20 = 0x7f0800d6;
        /**
         * The two googleg_ entries are adjacent, 0x7f0800e3 and 0x7f0800e4. The next entry starts
         * only at 0x7f0800eb.
         */
        public static final int googleg_disabled_color_18 = 0x7f0800e3;
        public static final int googleg_standard_color_18 = 0x7f0800e4;
        public static final int grey_bordered_white_circle = 0x7f0800eb;
        public static final int grey_color_button = 0x7f0800ef;
        public static final int grey_solid_circle = 0x7f0800f2;

        /**
         * Unlike its neighbours, this value is written in decimal. 2131230995 minus 0x7f080000,
         * which is 2131230720, leaves 275, or 0x113, so it equals 0x7f080113. That lies between
         * the preceding 0x7f0800f2 and the following 0x7f080119, so ascending order still holds.
         * As an int it behaves exactly like the hex literals around it.
         */
        public static final int ic_citrus_cash = 2131230995;
        public static final int ic_dotted_line_brand = 0x7f080119;
        public static final int ic_freecharge_logo = 0x7f08012e;
        public static final int ic_hardware_keyboard_arrow_right = 0x7f080135;
        public static final int ic_icon_alert = 0x7f080139;
        public static final int ic_icon_alert_16 = 0x7f08013a;
        public static final int ic_icon_success = 0x7f08014d;
        /**
         * The ic_indicator_ group spans 0x7f080162 to 0x7f08022b, with wide and uneven gaps
         * between entries. For example, jio_round ends at 0x7f0801de and the next indicator begins
         * at 0x7f0801f6.
         */
        public static final int ic_indicator_amazon = 0x7f080162;
        public static final int ic_indicator_apay_24 = 0x7f080163;
        public static final int ic_indicator_citrus = 0x7f080194;
        public static final int ic_indicator_clear_content = 0x7f080196;
        public static final int ic_indicator_dismiss = 0x7f0801a3;
        public static final int ic_indicator_freecharge = 0x7f0801ca;
        public static final int ic_indicator_go_back = 0x7f0801cd;
        public static final int ic_indicator_go_back_light = 0x7f0801cf;
        public static final int ic_indicator_info_light = 0x7f0801dc;
        public static final int ic_indicator_jio = 0x7f0801dd;
        public static final int ic_indicator_jio_round = 0x7f0801de;
        public static final int ic_indicator_mobikwik = 0x7f0801f6;
        /**
         * In each _holo and _white pair, the white value is the holo value plus one, for example
         * 0x7f0801f7 and 0x7f0801f8.
         */
        public static final int ic_indicator_mode_bus_holo = 0x7f0801f7;
        public static final int ic_indicator_mode_bus_white = 0x7f0801f8;
        /**
         * Between pairs the step varies. Bus ends at 0x7f0801f8 but metro starts at 0x7f0801fa,
         * skipping one value, while mono follows metro with no gap. One pair's values therefore
         * cannot be worked out from another's.
         */
        public static final int ic_indicator_mode_metro_holo = 0x7f0801fa;
        public static final int ic_indicator_mode_metro_white = 0x7f0801fb;
        public static final int ic_indicator_mode_mono_holo = 0x7f0801fc;
        public static final int ic_indicator_mode_mono_white = 0x7f0801fd;
        public static final int ic_indicator_mode_rickshaw_holo = 0x7f0801fe;
        public static final int ic_indicator_mode_rickshaw_white = 0x7f0801ff;
        /**
         * The taxi pair starts at 0x7f080201, so the earlier rickshaw pair ending at 0x7f0801ff is
         * followed by another skipped value, 0x7f080200.
         */
        public static final int ic_indicator_mode_taxi_holo = 0x7f080201;
        public static final int ic_indicator_mode_taxi_white = 0x7f080202;
        public static final int ic_indicator_mode_train_holo = 0x7f080203;
        public static final int ic_indicator_mode_train_white = 0x7f080204;
        public static final int ic_indicator_mode_tram_holo = 0x7f080205;
        public static final int ic_indicator_mode_tram_white = 0x7f080206;
        public static final int ic_indicator_mode_walk_holo = 0x7f080207;
        public static final int ic_indicator_mode_walk_white = 0x7f080208;
        public static final int ic_indicator_mpaisa = 0x7f08020a;
        public static final int ic_indicator_om_24 = 0x7f08021a;
        public static final int ic_indicator_paytm = 0x7f08022a;
        public static final int ic_indicator_paytm_24 = 0x7f08022b;
        /**
         * After the indicators the values jump from 0x7f08022b to 0x7f080274, yet ascending order
         * holds across the change of name group.
         */
        public static final int ic_info = 0x7f080274;
        public static final int ic_keyboard_arrow_down_black_24dp = 0x7f080276;
        public static final int ic_keyboard_arrow_right_grey = 0x7f080277;
        public static final int ic_keyboard_arrow_up_black_24dp = 0x7f080278;
        public static final int ic_launcher = 0x7f080279;
        public static final int ic_location_green_32px = 0x7f08027e;
        public static final int ic_location_red_32 = 0x7f08027f;
        public static final int ic_logo_om = 0x7f080281;
        public static final int ic_mobikwik = 0x7f08029e;
        public static final int ic_mpaisa = 0x7f08029f;
        /**
         * The four plusone entries take four consecutive values, 0x7f0802b7 through 0x7f0802ba, in
         * the alphabetical order medium, small, standard, tall.
         */
        public static final int ic_plusone_medium_off_client = 0x7f0802b7;
        public static final int ic_plusone_small_off_client = 0x7f0802b8;
        public static final int ic_plusone_standard_off_client = 0x7f0802b9;
        public static final int ic_plusone_tall_off_client = 0x7f0802ba;
        public static final int ic_radio_ticked_selected = 0x7f0802c3;
        public static final int list_bg_selected_color_button = 0x7f0802f5;
        public static final int location_green_16 = 0x7f0802fd;
        public static final int location_red_16 = 0x7f0802fe;
        /**
         * From here down to notify_panel_notification_icon_bg the values run without a gap,
         * 0x7f08030e through 0x7f08031b, fourteen entries in all.
         */
        public static final int msg_drawable_generic_bottom_sheet_dialog = 0x7f08030e;
        public static final int navigation_empty_icon = 0x7f08030f;
        /**
         * The twelve notification_ entries on their own cover 0x7f080310 to 0x7f08031b. Their
         * alphabetical order, for example bg_low before bg_low_normal, matches their numeric
         * order.
         */
        public static final int notification_action_background = 0x7f080310;
        public static final int notification_bg = 0x7f080311;
        public static final int notification_bg_low = 0x7f080312;
        public static final int notification_bg_low_normal = 0x7f080313;
        public static final int notification_bg_low_pressed = 0x7f080314;
        public static final int notification_bg_normal = 0x7f080315;
        public static final int notification_bg_normal_pressed = 0x7f080316;
        public static final int notification_icon_background = 0x7f080317;
        public static final int notification_template_icon_bg = 0x7f080318;
        public static final int notification_template_icon_low_bg = 0x7f080319;
        public static final int notification_tile_bg = 0x7f08031a;
        public static final int notify_panel_notification_icon_bg = 0x7f08031b;
        /**
         * The two selector_ entries differ by two, 0x7f080341 and 0x7f080343, so another value
         * lies between them.
         */
        public static final int selector_back_btn = 0x7f080341;
        public static final int selector_brand_color_button = 0x7f080343;
        /**
         * The dark and light tooltip frames are adjacent values, 0x7f08037f and 0x7f080380,
         * following the name order.
         */
        public static final int tooltip_frame_dark = 0x7f08037f;
        public static final int tooltip_frame_light = 0x7f080380;
        /**
         * This is the last and highest value in the table, 0x7f08038e. An entry whose name sorts
         * after white_solid_circle belongs below it to keep both orderings intact.
         */
        public static final int white_solid_circle = 0x7f08038e;

    }

}
