/*
 * Maps each of a set of names to a fixed int, so callers can use a named constant instead of a
 * bare number. The class holds only public static final int fields, so it has no state, no methods
 * and no call order to keep. Each field is a compile-time constant set from a literal, so the Java
 * compiler copies its value into any class that reads it, and a changed number here reaches
 * callers only after they are recompiled too. Each value is larger than the one before it, so no
 * two names share a value.
 */
package app.resources.drawable;

/**
 * Declared final so it cannot be subclassed; it declares no constructor, so Java supplies an
 * implicit public one, although every field is static and needs no instance.
 */
public final class DrawableResources {
  /**
   * First and smallest value in the class. The names below run in alphabetical order while their
   * values rise, so a new entry placed by name keeps both orders only if its value also falls
   * strictly between its neighbours' values.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_material_anim = 2131165194;

  /**
   * Values go up by exactly one across the first run of entries, so this field, five entries after
   * the first, holds 2131165190 + 5 = 2131165195.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static final int abc_btn_colored_material = 2131165197;

  public static final int abc_btn_default_mtrl_shape = 2131165198;

  public static final int abc_btn_radio_material = 2131165199;

  public static final int abc_btn_radio_material_anim = 2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  /**
   * This entry and the next hold adjacent values, 2131165203 and 2131165204, although their name
   * suffixes differ by 11; no arithmetic links the digits in a name to its value.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static final int abc_cab_background_internal_bg = 2131165205;

  public static final int abc_cab_background_top_material = 2131165206;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static final int abc_control_background_material = 2131165208;

  public static final int abc_dialog_material_background = 2131165209;

  public static final int abc_edit_text_material = 2131165210;

  public static final int abc_ic_ab_back_material = 2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static final int abc_ic_clear_material = 2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static final int abc_ic_go_search_api_material = 2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static final int abc_ic_menu_overflow_material = 2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static final int abc_ic_search_api_material = 2131165222;

  public static final int abc_ic_star_black_16dp = 2131165223;

  public static final int abc_ic_star_black_36dp = 2131165224;

  public static final int abc_ic_star_black_48dp = 2131165225;

  public static final int abc_ic_star_half_black_16dp = 2131165226;

  public static final int abc_ic_star_half_black_36dp = 2131165227;

  public static final int abc_ic_star_half_black_48dp = 2131165228;

  public static final int abc_ic_voice_search_api_material = 2131165229;

  public static final int abc_item_background_holo_dark = 2131165230;

  public static final int abc_item_background_holo_light = 2131165231;

  public static final int abc_list_divider_material = 2131165232;

  public static final int abc_list_divider_mtrl_alpha = 2131165233;

  public static final int abc_list_focused_holo = 2131165234;

  public static final int abc_list_longpressed_holo = 2131165235;

  public static final int abc_list_pressed_holo_dark = 2131165236;

  public static final int abc_list_pressed_holo_light = 2131165237;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

  public static final int abc_list_selector_background_transition_holo_light = 2131165239;

  public static final int abc_list_selector_disabled_holo_dark = 2131165240;

  public static final int abc_list_selector_disabled_holo_light = 2131165241;

  public static final int abc_list_selector_holo_dark = 2131165242;

  public static final int abc_list_selector_holo_light = 2131165243;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

  public static final int abc_popup_background_mtrl_mult = 2131165245;

  public static final int abc_ratingbar_indicator_material = 2131165246;

  public static final int abc_ratingbar_material = 2131165247;

  public static final int abc_ratingbar_small_material = 2131165248;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

  public static final int abc_seekbar_thumb_material = 2131165254;

  public static final int abc_seekbar_tick_mark_material = 2131165255;

  public static final int abc_seekbar_track_material = 2131165256;

  public static final int abc_spinner_mtrl_am_alpha = 2131165257;

  public static final int abc_spinner_textfield_background_material = 2131165258;

  public static final int abc_switch_thumb_material = 2131165259;

  public static final int abc_switch_track_mtrl_alpha = 2131165260;

  public static final int abc_tab_indicator_material = 2131165261;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

  public static final int abc_text_cursor_material = 2131165263;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

  public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

  public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

  public static final int abc_textfield_default_mtrl_alpha = 2131165271;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

  public static final int abc_textfield_search_material = 2131165274;

  /**
   * Ends the unbroken run that starts at the first field. The next field holds 2131165277, so
   * 2131165276 belongs to no name here, and code that steps through consecutive values must not
   * assume every value has a field.
   */
  public static final int abc_vector_test = 2131165275;

  public static final int app_sharing = 2131165277;

  public static final int app_sharing_grey = 2131165278;

  public static final int apptheme_scrubber_control_disabled_holo = 2131165279;

  public static final int apptheme_scrubber_control_focused_holo = 2131165280;

  public static final int apptheme_scrubber_control_normal_holo = 2131165281;

  public static final int apptheme_scrubber_control_pressed_holo = 2131165282;

  public static final int apptheme_scrubber_control_selector_holo_light = 2131165283;

  public static final int apptheme_scrubber_primary_holo = 2131165284;

  public static final int apptheme_scrubber_progress_horizontal_holo_light = 2131165285;

  public static final int apptheme_scrubber_secondary_holo = 2131165286;

  public static final int apptheme_scrubber_track_holo_light = 2131165287;

  public static final int avd_hide_password = 2131165288;

  public static final int avd_show_password = 2131165289;

  public static final int btn_checkbox_checked_mtrl = 2131165290;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165291;

  public static final int btn_checkbox_unchecked_mtrl = 2131165292;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165293;

  public static final int btn_radio_off_mtrl = 2131165294;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165295;

  public static final int btn_radio_on_mtrl = 2131165296;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165297;

  /**
   * The value 2131165298 is skipped between the previous field and this one, so the block of names
   * sharing this prefix starts at 2131165299 and runs without gaps to 2131165304.
   */
  public static final int design_bottom_navigation_item_background = 2131165299;

  public static final int design_fab_background = 2131165300;

  public static final int design_ic_visibility = 2131165301;

  public static final int design_ic_visibility_off = 2131165302;

  public static final int design_password_eye = 2131165303;

  public static final int design_snackbar_background = 2131165304;

  /**
   * Seven above the previous field (2131165304 to 2131165311), and the next field jumps a further
   * 25 to 2131165336; these are the two widest gaps in the class.
   */
  public static final int ic_action_font_bigger_black = 2131165311;

  public static final int ic_arrow_back_black_24dp = 2131165336;

  public static final int ic_arrow_drop_down_black_24dp = 2131165338;

  public static final int ic_arrow_forward_black_24dp = 2131165339;

  public static final int ic_back_arrow = 2131165340;

  public static final int ic_backspace_black_24dp = 2131165341;

  public static final int ic_backspace_white_24dp = 2131165342;

  /**
   * From here the values climb with small irregular gaps, for example 2131165342, then 2131165348,
   * 2131165349, 2131165350 and 2131165352, so neither the count of entries nor a name's position
   * gives its value.
   */
  public static final int ic_check_black_24 = 2131165348;

  public static final int ic_clear_black_24dp = 2131165349;

  public static final int ic_clear_white_24dp = 2131165350;

  public static final int ic_cloud_download_black_24 = 2131165352;

  public static final int ic_delete_black_24dp = 2131165356;

  public static final int ic_done_black_24dp = 2131165358;

  public static final int ic_format_line_spacing_black_24 = 2131165366;

  public static final int ic_fullscreen_black_24 = 2131165367;

  public static final int ic_group_black_24dp = 2131165369;

  public static final int ic_history_black_24dp = 2131165370;

  public static final int ic_home_white_24dp = 2131165371;

  public static final int ic_info_black_24dp = 2131165374;

  public static final int ic_more_vert_black_24dp = 2131165384;

  public static final int ic_more_vert_white_24dp = 2131165385;

  public static final int ic_movie_black_24 = 2131165386;

  /**
   * Starts a run of four consecutive values, 2131165387 through 2131165390, shared by the names
   * with this prefix; the next field then skips to 2131165395.
   */
  public static final int ic_mtrl_checked_circle = 2131165387;

  public static final int ic_mtrl_chip_checked_black = 2131165388;

  public static final int ic_mtrl_chip_checked_circle = 2131165389;

  public static final int ic_mtrl_chip_close_circle = 2131165390;

  public static final int ic_person_add_black_24dp = 2131165395;

  public static final int ic_person_black_24 = 2131165396;

  public static final int ic_search_black_24dp = 2131165400;

  public static final int ic_settings_black_24dp = 2131165402;

  public static final int ic_share_black_24dp = 2131165403;

  public static final int ic_sort_black_24dp = 2131165404;

  public static final int material_ic_calendar_black_24dp = 2131165412;

  public static final int material_ic_clear_black_24dp = 2131165413;

  public static final int material_ic_edit_black_24dp = 2131165414;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165415;

  /**
   * Two values, 2131165416 and 2131165417, fall between the left and right entries of this pair,
   * so the pair does not hold adjacent values despite its matching names.
   */
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165418;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131165419;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131165420;

  public static final int mtrl_dialog_background = 2131165421;

  public static final int mtrl_dropdown_arrow = 2131165422;

  public static final int mtrl_ic_arrow_drop_down = 2131165423;

  public static final int mtrl_ic_arrow_drop_up = 2131165424;

  public static final int mtrl_ic_cancel = 2131165425;

  public static final int mtrl_ic_error = 2131165426;

  public static final int mtrl_popupmenu_background = 2131165427;

  public static final int mtrl_popupmenu_background_dark = 2131165428;

  public static final int mtrl_tabs_default_indicator = 2131165429;

  /**
   * The value 2131165430 is skipped just before this field; the entries that follow run without a
   * break from 2131165431 up to 2131165443.
   */
  public static final int navigation_empty_icon = 2131165431;

  /**
   * Starts a group of twelve entries with consecutive values, 2131165432 to 2131165443, so within
   * this group alone each value equals the group's first value plus its position counted from
   * zero.
   */
  public static final int notification_action_background = 2131165432;

  public static final int notification_bg = 2131165433;

  public static final int notification_bg_low = 2131165434;

  public static final int notification_bg_low_normal = 2131165435;

  public static final int notification_bg_low_pressed = 2131165436;

  public static final int notification_bg_normal = 2131165437;

  public static final int notification_bg_normal_pressed = 2131165438;

  public static final int notification_icon_background = 2131165439;

  public static final int notification_template_icon_bg = 2131165440;

  public static final int notification_template_icon_low_bg = 2131165441;

  public static final int notification_tile_bg = 2131165442;

  public static final int notify_panel_notification_icon_bg = 2131165443;

  /**
   * Three values, 2131165444 to 2131165446, lie between the end of the previous group and this
   * field, and 2131165448 is skipped before the next one.
   */
  public static final int test_custom_background = 2131165447;

  public static final int tooltip_frame_dark = 2131165449;

  /**
   * Last and largest value in the class. From 2131165190 to 2131165450 inclusive there are 261
   * values but only 177 fields, so 84 values inside that range have no name, and a range check
   * built on the first and last fields accepts numbers that no field holds.
   */
  public static final int tooltip_frame_light = 2131165450;
}
