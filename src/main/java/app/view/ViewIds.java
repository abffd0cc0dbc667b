/*
 * Maps a list of names to int identifiers through public static final fields, with no methods and
 * no instance state. Every field except keyResizeContainer takes a literal, which makes it a
 * compile-time constant that is inlined into each class referencing it. keyResizeContainer is set
 * in the static initializer, so reads of it go through the field at run time. Fields are sorted by
 * name, and their values ascend in that same order.
 */
package app.view;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so the implicit default
 * one exists, although all members are static.
 */
public final class ViewIds {
	/**
	 * Literal values here are copied into callers at compile time. Editing one has no effect on
	 * code already compiled against the old value until that code is recompiled.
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
	/**
	 * Values are not consecutive: activity_chooser_view_content on the line above is 2131361856
	 * and add is 2131361873. An identifier cannot be derived from its neighbour by adding one.
	 */
	public static final int add = 2131361873;
	public static final int alertTitle = 2131361887;
	public static final int async = 2131361897;
	public static final int blocking = 2131361923;
	public static final int bottom = 2131361929;
	public static final int buttonPanel = 2131361978;
	public static final int checkbox = 2131362006;
	public static final int chronometer = 2131362010;
	public static final int content = 2131362032;
	public static final int contentPanel = 2131362033;
	public static final int custom = 2131362044;
	public static final int customPanel = 2131362045;
	public static final int decor_content_parent = 2131362048;
	public static final int default_activity_button = 2131362049;
	public static final int edit_query = 2131362114;
	public static final int end = 2131362121;
	public static final int expand_activities_button = 2131362153;
	public static final int expanded_menu = 2131362154;
	public static final int forever = 2131362195;
	public static final int group_divider = 2131362220;
	public static final int home = 2131362234;
	public static final int icon = 2131362240;
	public static final int icon_group = 2131362241;
	public static final int image = 2131362244;
	public static final int info = 2131362313;
	public static final int italic = 2131362320;
	/**
	 * This field is left blank, with no initializer, so it is not a constant variable. Every use
	 * reads the field at run time, after the class's static initializer has run. It cannot appear
	 * as a switch case label, unlike the literal-initialized fields around it.
	 */
	public static final int keyResizeContainer;
	public static final int left = 2131362370;
	public static final int line1 = 2131362373;
	public static final int line3 = 2131362374;
	public static final int listMode = 2131362376;
	public static final int list_item = 2131362381;
	public static final int message = 2131362453;
	public static final int multiply = 2131362488;
	public static final int none = 2131362510;
	public static final int normal = 2131362511;
	public static final int notification_background = 2131362513;
	public static final int notification_main_column = 2131362514;
	public static final int notification_main_column_container = 2131362515;
	public static final int parentPanel = 2131362533;
	public static final int progress_circular = 2131362557;
	public static final int progress_horizontal = 2131362558;
	public static final int radio = 2131362562;
	public static final int right = 2131362614;
	public static final int right_icon = 2131362615;
	public static final int right_side = 2131362617;
	public static final int screen = 2131362656;
	public static final int scrollIndicatorDown = 2131362658;
	public static final int scrollIndicatorUp = 2131362659;
	public static final int scrollView = 2131362660;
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
	public static final int shortcut = 2131362685;
	public static final int spacer = 2131362704;
	public static final int split_action_bar = 2131362715;
	public static final int src_atop = 2131362720;
	public static final int src_in = 2131362721;
	public static final int src_over = 2131362722;
	public static final int start = 2131362724;
	public static final int submenuarrow = 2131362743;
	public static final int submit_area = 2131362744;
	public static final int tabMode = 2131362749;
	public static final int tag_transition_group = 2131362756;
	public static final int tag_unhandled_key_event_manager = 2131362757;
	public static final int tag_unhandled_key_listeners = 2131362758;
	public static final int text = 2131362761;
	public static final int text2 = 2131362763;
	public static final int textSpacerNoButtons = 2131362771;
	public static final int textSpacerNoTitle = 2131362772;
	public static final int time = 2131362792;
	public static final int title = 2131362797;
	public static final int titleDividerNoCustom = 2131362798;
	public static final int title_template = 2131362799;
	public static final int top = 2131362805;
	public static final int topPanel = 2131362806;
	public static final int uniform = 2131362909;
	public static final int up = 2131362911;
	public static final int wrap_content = 2131362948;

	static {
		// The only assignment to keyResizeContainer; the compiler requires exactly one. 2131362361
		// lies between italic (2131362320) and left (2131362370), so the ascending order by name
		// is kept.
		keyResizeContainer = 2131362361;
	}
}
