/*
 * Gathers named int constants in one final class, grouped into general view names, doodle tool
 * buttons, doodle panels and dialogs, colour and mosaic controls. Each one is a compile-time
 * constant, so javac copies its value into any class that reads it, and those classes keep the old
 * number until they are recompiled. Because the values are constant expressions, they can also be
 * used as case labels in a switch. Nothing in the file checks that the values are unique, and
 * values from different groups interleave, so a new entry has to be checked against every existing
 * number before it is added.
 */
package app.doodle;

/**
 * Being final stops subclassing, but there is no private constructor, so the class can still be
 * instantiated.
 */
public final class ViewIds {

    /**
     * These six sit ahead of the action_bar block even though their values are higher, so the
     * order of declarations here does not follow the numbers.
     */
    public static final int auto = 2131361898;
    public static final int cancel_action = 2131361979;
    public static final int chronometer = 2131362010;
    public static final int end = 2131362121;
    public static final int fill = 2131362158;
    public static final int start = 2131362724;

    /**
     * From action_bar to activity_chooser_view_content the values run in steps of one, from
     * 2131361838 to 2131361856, in the same order as the names.
     */
    public static final int action_bar = 2131361838;
    public static final int action_bar_activity_content = 2131361839;
    public static final int action_bar_container = 2131361840;
    public static final int action_bar_root = 2131361841;
    public static final int action_bar_spinner = 2131361842;
    public static final int action_bar_subtitle = 2131361843;
    public static final int action_bar_title = 2131361844;
    public static final int action_container = 2131361845;
    public static final int action_context_bar = 2131361846;
    public static final int action_divider = 2131361847;
    public static final int action_image = 2131361848;
    public static final int action_menu_divider = 2131361849;
    public static final int action_menu_presenter = 2131361850;
    public static final int action_mode_bar = 2131361851;
    public static final int action_mode_bar_stub = 2131361852;
    public static final int action_mode_close_button = 2131361853;
    public static final int action_text = 2131361854;
    public static final int actions = 2131361855;
    public static final int activity_chooser_view_content = 2131361856;
    public static final int add = 2131361873;
    public static final int alertTitle = 2131361887;
    /**
     * Values rise with the names in text order rather than by the numeric suffix: _1 is 2131361806
     * and _10 is 2131361807, while _2 is 2131361817, twelve above _0. No suffix can be turned into
     * its value by adding it to _0.
     */
    public static final int accessibility_action_clickable_span = 2131361804;
    public static final int accessibility_custom_action_0 = 2131361805;
    public static final int accessibility_custom_action_1 = 2131361806;
    public static final int accessibility_custom_action_10 = 2131361807;
    public static final int accessibility_custom_action_11 = 2131361808;
    public static final int accessibility_custom_action_12 = 2131361809;
    public static final int accessibility_custom_action_13 = 2131361810;
    public static final int accessibility_custom_action_14 = 2131361811;
    public static final int accessibility_custom_action_15 = 2131361812;
    public static final int accessibility_custom_action_16 = 2131361813;
    public static final int accessibility_custom_action_17 = 2131361814;
    public static final int accessibility_custom_action_18 = 2131361815;
    public static final int accessibility_custom_action_19 = 2131361816;
    public static final int accessibility_custom_action_2 = 2131361817;
    public static final int accessibility_custom_action_20 = 2131361818;
    public static final int accessibility_custom_action_21 = 2131361819;
    public static final int accessibility_custom_action_22 = 2131361820;
    public static final int accessibility_custom_action_23 = 2131361821;
    public static final int accessibility_custom_action_24 = 2131361822;
    public static final int accessibility_custom_action_25 = 2131361823;
    public static final int accessibility_custom_action_26 = 2131361824;
    public static final int accessibility_custom_action_27 = 2131361825;
    public static final int accessibility_custom_action_28 = 2131361826;
    public static final int accessibility_custom_action_29 = 2131361827;
    public static final int accessibility_custom_action_3 = 2131361828;
    public static final int accessibility_custom_action_30 = 2131361829;
    public static final int accessibility_custom_action_31 = 2131361830;
    public static final int accessibility_custom_action_4 = 2131361831;
    public static final int accessibility_custom_action_5 = 2131361832;
    public static final int accessibility_custom_action_6 = 2131361833;
    public static final int accessibility_custom_action_7 = 2131361834;
    public static final int accessibility_custom_action_8 = 2131361835;
    public static final int accessibility_custom_action_9 = 2131361836;
    /**
     * Everything from action0 to wrapper_font_item follows alphabetical order of the names, with a
     * few exceptions such as uniform placed after wrap_content even though its value is lower.
     */
    public static final int action0 = 2131361837;
    public static final int async = 2131361897;
    public static final int background = 2131361902;
    public static final int blocking = 2131361923;
    public static final int bottom = 2131361929;
    public static final int buttonPanel = 2131361978;
    public static final int center = 2131361995;
    public static final int checkbox = 2131362006;
    public static final int circle = 2131362011;
    public static final int container = 2131362031;
    public static final int content = 2131362032;
    public static final int contentPanel = 2131362033;
    public static final int coordinator = 2131362036;
    public static final int custom = 2131362044;
    public static final int customPanel = 2131362045;
    public static final int decor_content_parent = 2131362048;
    public static final int default_activity_button = 2131362049;
    public static final int design_bottom_sheet = 2131362050;
    public static final int design_menu_item_action_area = 2131362051;
    public static final int design_menu_item_action_area_stub = 2131362052;
    public static final int design_menu_item_text = 2131362053;
    public static final int design_navigation_view = 2131362054;
    public static final int dialog_button = 2131362056;
    public static final int edit_query = 2131362114;
    public static final int end_padder = 2131362122;
    public static final int expand_activities_button = 2131362153;
    public static final int expanded_menu = 2131362154;
    public static final int filled = 2131362161;
    public static final int fixed = 2131362185;
    public static final int foreground = 2131362194;
    public static final int forever = 2131362195;
    public static final int ghost_view = 2131362206;
    public static final int group_divider = 2131362220;
    public static final int home = 2131362234;
    public static final int horizontal = 2131362236;
    public static final int icon = 2131362240;
    public static final int icon_group = 2131362241;
    public static final int image = 2131362244;
    public static final int info = 2131362313;
    public static final int italic = 2131362320;
    public static final int item_touch_helper_previous_elevation = 2131362324;
    public static final int labeled = 2131362362;
    public static final int largeLabel = 2131362363;
    public static final int left = 2131362370;
    public static final int line = 2131362372;
    public static final int line1 = 2131362373;
    public static final int line3 = 2131362374;
    public static final int listMode = 2131362376;
    public static final int list_item = 2131362381;
    public static final int masked = 2131362450;
    public static final int media_actions = 2131362451;
    public static final int message = 2131362453;
    public static final int mini = 2131362455;
    public static final int mtrl_child_content_container = 2131362477;
    public static final int mtrl_internal_children_alpha_tag = 2131362478;
    public static final int multiply = 2131362488;
    public static final int navigation_header_container = 2131362503;
    public static final int none = 2131362510;
    public static final int normal = 2131362511;
    public static final int notification_background = 2131362513;
    public static final int notification_main_column = 2131362514;
    public static final int notification_main_column_container = 2131362515;
    public static final int outline = 2131362522;
    public static final int oval = 2131362524;
    public static final int parallax = 2131362531;
    public static final int parentPanel = 2131362533;
    public static final int parent_matrix = 2131362534;
    public static final int pin = 2131362542;
    public static final int progress_circular = 2131362557;
    public static final int progress_horizontal = 2131362558;
    public static final int radio = 2131362562;
    public static final int rect = 2131362574;
    public static final int right = 2131362614;
    public static final int right_icon = 2131362615;
    public static final int right_side = 2131362617;
    public static final int ring = 2131362618;
    public static final int save_non_transition_alpha = 2131362651;
    public static final int screen = 2131362656;
    public static final int scrollIndicatorDown = 2131362658;
    public static final int scrollIndicatorUp = 2131362659;
    public static final int scrollView = 2131362660;
    public static final int scrollable = 2131362661;
    public static final int search_badge = 2131362662;
    public static final int search_bar = 2131362663;
    public static final int search_button = 2131362664;
    public static final int search_close_btn = 2131362665;
    public static final int search_edit_frame = 2131362666;
    public static final int search_go_btn = 2131362667;
    public static final int search_mag_icon = 2131362668;
    public static final int search_plate = 2131362669;
    public static final int search_src_text = 2131362670;
    public static final int search_voice_btn = 2131362671;
    public static final int select_dialog_listview = 2131362678;
    public static final int selected = 2131362679;
    public static final int shortcut = 2131362685;
    public static final int size = 2131362693;
    public static final int smallLabel = 2131362697;
    public static final int snackbar_action = 2131362698;
    public static final int snackbar_text = 2131362699;
    public static final int spacer = 2131362704;
    public static final int split_action_bar = 2131362715;
    public static final int src_atop = 2131362720;
    public static final int src_in = 2131362721;
    public static final int src_over = 2131362722;
    public static final int status_bar_latest_event_content = 2131362728;
    public static final int stickerControl = 2131362730;
    public static final int stretch = 2131362741;
    public static final int submenuarrow = 2131362743;
    public static final int submit_area = 2131362744;
    public static final int tabMode = 2131362749;
    public static final int tag_accessibility_actions = 2131362751;
    public static final int tag_accessibility_clickable_spans = 2131362752;
    public static final int tag_accessibility_heading = 2131362753;
    public static final int tag_accessibility_pane_title = 2131362754;
    public static final int tag_screen_reader_focusable = 2131362755;
    public static final int tag_transition_group = 2131362756;
    public static final int tag_unhandled_key_event_manager = 2131362757;
    public static final int tag_unhandled_key_listeners = 2131362758;
    public static final int text = 2131362761;
    public static final int text2 = 2131362763;
    public static final int textSpacerNoButtons = 2131362771;
    public static final int textSpacerNoTitle = 2131362772;
    public static final int textinput_counter = 2131362782;
    public static final int textinput_error = 2131362783;
    public static final int textinput_helper_text = 2131362784;
    public static final int time = 2131362792;
    public static final int title = 2131362797;
    public static final int titleDividerNoCustom = 2131362798;
    public static final int title_template = 2131362799;
    public static final int top = 2131362805;
    public static final int topPanel = 2131362806;
    public static final int touch_outside = 2131362808;
    public static final int transition_current_scene = 2131362809;
    public static final int transition_layout_save = 2131362810;
    public static final int transition_position = 2131362811;
    public static final int transition_scene_layoutid_cache = 2131362812;
    public static final int transition_transform = 2131362813;
    public static final int unlabeled = 2131362910;
    public static final int up = 2131362911;
    public static final int vertical = 2131362916;
    public static final int view_offset_helper = 2131362927;
    public static final int visible = 2131362929;
    public static final int wrap_content = 2131362948;
    public static final int uniform = 2131362909;
    public static final int wrapper_font_item = 2131362951;
//doodle controls
public static final int btn_line = 2131361960;
public static final int btn_arrow = 2131361951;
public static final int btn_zoomer = 2131361974;
public static final int btn_set_color = 2131361971;
public static final int btn_holl_rect = 2131361959;
public static final int btn_fill_rect = 2131361956;
public static final int btn_holl_circle = 2131361958;
public static final int btn_fill_circle = 2131361955;
public static final int btn_pen_text = 2131361969;
public static final int btn_pen_copy = 2131361965;
public static final int btn_pen_mosaic = 2131361968;
public static final int btn_pen_bitmap = 2131361964;
public static final int btn_pen_eraser = 2131361966;
public static final int btn_pen_hand = 2131361967;
public static final int btn_hand_write = 2131361957;
public static final int btn_undo = 2131361973;
public static final int btn_redo = 2131361970;
public static final int btn_back = 2131361952;
public static final int btn_enter = 2131361954;
/**
 * The container's value, 2131361972, lies between btn_set_color and btn_undo, so it belongs to the
 * same numeric run as the buttons.
 */
public static final int btn_set_color_container = 2131361972;

/**
 * The doodle_ values fall within 2131362067 to 2131362092; doodle_txtview_size, the top of that
 * range, is declared further down next to img_selected.
 */
public static final int doodle_container = 2131362073;
public static final int doodle_btn_finish = 2131362069;
public static final int doodle_panel = 2131362078;
public static final int doodle_image_selector_container = 2131362076;
public static final int doodle_image = 2131362074;
public static final int doodle_image_selected = 2131362075;
public static final int doodle_btn_rotate = 2131362071;
public static final int doodle_btn_brush_edit = 2131362068;
public static final int doodle_btn_back = 2131362067;
public static final int doodle_btn_hide_panel = 2131362070;
public static final int doodle_color_selector_container = 2131362072;
public static final int shape_container = 2131362684;
/**
 * Shares its name with the R.id.color lookup in ColorViewHolder, but that holder reads R.id, so
 * changing this number does not change which view it finds.
 */
public static final int color = 2131362020;
public static final int size_container = 2131362694;
public static final int doodle_selectable_edit = 2131362081;
public static final int doodle_selectable_remove = 2131362083;
public static final int doodle_selectable_edit_container = 2131362082;
public static final int doodle_selectable_top = 2131362084;
public static final int doodle_selectable_bottom = 2131362080;
public static final int doodle_shader_container = 2131362085;
public static final int doodle_title_bar = 2131362088;

/**
 * mosaic_menu and the three btn_mosaic_level constants are separated in the file, and their values
 * are far apart.
 */
public static final int mosaic_menu = 2131362467;
public static final int paint_size_text = 2131362530;

public static final int doodle_txt_title = 2131362089;

public static final int doodle_text_cancel_btn = 2131362086;
public static final int doodle_text_enter_btn = 2131362087;

/**
 * txt_title, at 2131362899, is far from the dialog_ values that follow, which all fall between
 * 2131362055 and 2131362061.
 */
public static final int txt_title = 2131362899;
public static final int dialog_title = 2131362061;
public static final int dialog_enter_msg = 2131362059;
public static final int dialog_list_title_divider = 2131362060;
public static final int doodle_txtview_add = 2131362090;
public static final int doodle_txtview_reduce = 2131362091;
public static final int doodle_seekbar_size = 2131362079;
public static final int dialog_enter_btn_01 = 2131362057;
public static final int dialog_enter_btn_02 = 2131362058;

/**
 * rv_colors is the one constant here with a name tied to the colour strip, but nothing in the
 * adapter reads it.
 */
public static final int rv_colors = 2131362643;

public static final int doodle_list_image = 2131362077;
public static final int item_scale = 2131362321;
public static final int dialog_bg = 2131362055;
public static final int pen_container = 2131362539;

/**
 * Like color above, this shares a name with an R.id field that ColorViewHolder uses, and the two
 * are independent fields.
 */
public static final int img_selected = 2131362306;

public static final int doodle_txtview_size = 2131362092;

/**
 * The three levels hold the consecutive values 2131361961 to 2131361963, which fall between
 * btn_line and btn_pen_bitmap, so the next free number after one group can already belong to
 * another.
 */
public static final int btn_mosaic_level1 = 2131361961;
public static final int btn_mosaic_level2 = 2131361962;
public static final int btn_mosaic_level3 = 2131361963;
}
