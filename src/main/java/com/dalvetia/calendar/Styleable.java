/*
 * Holds Android styleable tables for the app's custom views. Each int array lists the attribute
 * resource ids one view reads, in ascending numeric order. Each int constant after an array is the
 * position of one attribute within that array. A view passes an array to obtainStyledAttributes
 * and then reads each value from the returned TypedArray by passing the matching index constant.
 * Arrays and index constants must stay in step: an index that points at another slot reads the
 * wrong attribute, and one past the end fails.
 */
package com.dalvetia.calendar;

/**
 * Final, with only static members, so it acts purely as a namespace of constants and cannot be
 * subclassed.
 */
public final class Styleable
{
	/**
	 * Four attribute ids, read with indices 0 through 3 below. For example,
	 * CircleImageView_civ_border_width is 2 and so selects the third entry, 2130903047. The order
	 * of this array therefore fixes which attribute each index reads.
	 */
	public static final int[] CircleImageView = { 2130903045, 2130903046, 2130903047, 2130903048 };
	public static final int CircleImageView_civ_border_color = 0;
	public static final int CircleImageView_civ_border_overlay = 1;
	public static final int CircleImageView_civ_border_width = 2;
	public static final int CircleImageView_civ_fill_color = 3;
	/**
	 * Eighteen ids, matching the index constants 0 to 17 in the same order. The ids are not
	 * consecutive, but that does not matter: lookups go by position, not by value, and
	 * use_default_controller (17) reads the last entry.
	 */
	public static final int[] DragSortListView = { 2130903049, 2130903050, 2130903052, 2130903053, 2130903054, 2130903055, 2130903056, 2130903059, 2130903060, 2130903061, 2130903071, 2130903091, 2130903092, 2130903093, 2130903097, 2130903098, 2130903099, 2130903100 };
	public static final int DragSortListView_click_remove_id = 0;
	public static final int DragSortListView_collapsed_height = 1;
	public static final int DragSortListView_drag_enabled = 2;
	public static final int DragSortListView_drag_handle_id = 3;
	public static final int DragSortListView_drag_scroll_start = 4;
	public static final int DragSortListView_drag_start_mode = 5;
	public static final int DragSortListView_drop_animation_duration = 6;
	public static final int DragSortListView_fling_handle_id = 7;
	public static final int DragSortListView_float_alpha = 8;
	public static final int DragSortListView_float_background_color = 9;
	public static final int DragSortListView_max_drag_scroll_speed = 10;
	public static final int DragSortListView_remove_animation_duration = 11;
	public static final int DragSortListView_remove_enabled = 12;
	public static final int DragSortListView_remove_mode = 13;
	public static final int DragSortListView_slide_shuffle_speed = 14;
	public static final int DragSortListView_sort_enabled = 15;
	public static final int DragSortListView_track_drag_sort = 16;
	public static final int DragSortListView_use_default_controller = 17;
	/**
	 * Six ids, read with indices 0 to 5 in array order, one constant per slot with no gaps.
	 */
	public static final int[] FontFamily = { 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068 };
	public static final int FontFamily_fontProviderAuthority = 0;
	public static final int FontFamily_fontProviderCerts = 1;
	public static final int FontFamily_fontProviderFetchStrategy = 2;
	public static final int FontFamily_fontProviderFetchTimeout = 3;
	public static final int FontFamily_fontProviderPackage = 4;
	public static final int FontFamily_fontProviderQuery = 5;
	/**
	 * Three ids. The first constant, FontFamilyFont_font, is 0 and reads 2130903062, which is
	 * smaller than every id in FontFamily above.
	 */
	public static final int[] FontFamilyFont = { 2130903062, 2130903069, 2130903070 };
	public static final int FontFamilyFont_font = 0;
	public static final int FontFamilyFont_fontStyle = 1;
	public static final int FontFamilyFont_fontWeight = 2;
	/**
	 * The index constants follow the ascending order of these ids, not the order in which the
	 * constants are declared. That is why android_divider is 1 while android_fadingEdgeLength,
	 * declared after it, is 0.
	 */
	public static final int[] HorizontalListView = { 16842976, 16843049, 16843685, 2130903051 };
	public static final int HorizontalListView_android_divider = 1;
	public static final int HorizontalListView_android_fadingEdgeLength = 0;
	public static final int HorizontalListView_android_requiresFadingEdge = 2;
	public static final int HorizontalListView_dividerWidth = 3;
	/**
	 * Four consecutive ids, read with indices 0 to 3. Each index selects the entry at that
	 * position in the array.
	 */
	public static final int[] MetaballView = { 2130903041, 2130903042, 2130903043, 2130903044 };
	public static final int MetaballView_ballColor = 0;
	public static final int MetaballView_ballMode = 1;
	public static final int MetaballView_ballNum = 2;
	public static final int MetaballView_ballRadius = 3;
	/**
	 * Nineteen consecutive ids, from 2130903072 to 2130903090, read with indices 0 through 18. An
	 * index of 19 or more would fall outside the array.
	 */
	public static final int[] PullToRefresh = { 2130903072, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903079, 2130903080, 2130903081, 2130903082, 2130903083, 2130903084, 2130903085, 2130903086, 2130903087, 2130903088, 2130903089, 2130903090 };
	public static final int PullToRefresh_ptrAdapterViewBackground = 0;
	public static final int PullToRefresh_ptrAnimationStyle = 1;
	public static final int PullToRefresh_ptrDrawable = 2;
	public static final int PullToRefresh_ptrDrawableBottom = 3;
	public static final int PullToRefresh_ptrDrawableEnd = 4;
	public static final int PullToRefresh_ptrDrawableStart = 5;
	public static final int PullToRefresh_ptrDrawableTop = 6;
	public static final int PullToRefresh_ptrHeaderBackground = 7;
	public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
	public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
	public static final int PullToRefresh_ptrHeaderTextColor = 10;
	public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
	public static final int PullToRefresh_ptrMode = 12;
	public static final int PullToRefresh_ptrOverScroll = 13;
	public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
	public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
	public static final int PullToRefresh_ptrShowIndicator = 17;
	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;
	/**
	 * Five ids, read with indices 0 to 4. The first two entries are adjacent to each other, and
	 * the last three form a separate run.
	 */
	public static final int[] SwipeBackLayout = { 2130903057, 2130903058, 2130903094, 2130903095, 2130903096 };
	public static final int SwipeBackLayout_edge_flag = 0;
	public static final int SwipeBackLayout_edge_size = 1;
	public static final int SwipeBackLayout_shadow_bottom = 2;
	public static final int SwipeBackLayout_shadow_left = 3;
	public static final int SwipeBackLayout_shadow_right = 4;
	/**
	 * Twenty-five consecutive ids, from 2130903101 to 2130903125, read with indices 0 to 24.
	 * wlv_wave_background_Color (24) reads the final entry.
	 */
	public static final int[] WaveLoadingView = { 2130903101, 2130903102, 2130903103, 2130903104, 2130903105, 2130903106, 2130903107, 2130903108, 2130903109, 2130903110, 2130903111, 2130903112, 2130903113, 2130903114, 2130903115, 2130903116, 2130903117, 2130903118, 2130903119, 2130903120, 2130903121, 2130903122, 2130903123, 2130903124, 2130903125 };
	public static final int WaveLoadingView_wlv_borderColor = 0;
	public static final int WaveLoadingView_wlv_borderWidth = 1;
	public static final int WaveLoadingView_wlv_progressValue = 2;
	public static final int WaveLoadingView_wlv_round_rectangle = 3;
	public static final int WaveLoadingView_wlv_round_rectangle_x_and_y = 4;
	public static final int WaveLoadingView_wlv_shapeType = 5;
	public static final int WaveLoadingView_wlv_titleBottom = 6;
	public static final int WaveLoadingView_wlv_titleBottomColor = 7;
	public static final int WaveLoadingView_wlv_titleBottomSize = 8;
	public static final int WaveLoadingView_wlv_titleBottomStrokeColor = 9;
	public static final int WaveLoadingView_wlv_titleBottomStrokeWidth = 10;
	public static final int WaveLoadingView_wlv_titleCenter = 11;
	public static final int WaveLoadingView_wlv_titleCenterColor = 12;
	public static final int WaveLoadingView_wlv_titleCenterSize = 13;
	public static final int WaveLoadingView_wlv_titleCenterStrokeColor = 14;
	public static final int WaveLoadingView_wlv_titleCenterStrokeWidth = 15;
	public static final int WaveLoadingView_wlv_titleTop = 16;
	public static final int WaveLoadingView_wlv_titleTopColor = 17;
	public static final int WaveLoadingView_wlv_titleTopSize = 18;
	public static final int WaveLoadingView_wlv_titleTopStrokeColor = 19;
	public static final int WaveLoadingView_wlv_titleTopStrokeWidth = 20;
	public static final int WaveLoadingView_wlv_triangle_direction = 21;
	public static final int WaveLoadingView_wlv_waveAmplitude = 22;
	public static final int WaveLoadingView_wlv_waveColor = 23;
	public static final int WaveLoadingView_wlv_wave_background_Color = 24;
	/**
	 * Seven ids with gaps in their run. The ids missing from the run, 2130903132, 2130903133 and
	 * 2130903135 to 2130903137, belong to the ZPInnerGridView, ZPTableView and ZPEventBar arrays
	 * below.
	 */
	public static final int[] ZPActionBar = { 2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903134, 2130903138 };
	public static final int ZPActionBar_zpActivityBackground = 0;
	public static final int ZPActionBar_zpBackButtonImage = 1;
	public static final int ZPActionBar_zpBackground = 2;
	public static final int ZPActionBar_zpButtonBackground = 3;
	public static final int ZPActionBar_zpButtonTextAppearence = 4;
	public static final int ZPActionBar_zpLoadingView = 5;
	public static final int ZPActionBar_zpTitleTextAppearence = 6;
	/**
	 * A single-entry array, so its only valid index is 0.
	 */
	public static final int[] ZPEventBar = { 2130903137 };
	public static final int ZPEventBar_zpShowLocation = 0;
	/**
	 * Two ids, read with indices 0 and 1. The divider attribute comes before its height.
	 */
	public static final int[] ZPInnerGridView = { 2130903132, 2130903133 };
	public static final int ZPInnerGridView_zpDivider = 0;
	public static final int ZPInnerGridView_zpDividerHeight = 1;
	/**
	 * Two ids, read with indices 0 and 1, in the same divider-then-height order as
	 * ZPInnerGridView.
	 */
	public static final int[] ZPTableView = { 2130903135, 2130903136 };
	public static final int ZPTableView_zpRowDivider = 0;
	public static final int ZPTableView_zpRowDividerHeight = 1;
}
