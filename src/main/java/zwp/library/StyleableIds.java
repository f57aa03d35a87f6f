/*
 * Pairs each int array with index constants that name positions in it: for an array X, the
 * constant X_y is the index of entry y in X. Nearly all array entries repeat values from AttrIds.
 * Every array is in ascending numeric order, and the indexes follow that order, so reordering an
 * array changes which value each index picks. The index ints are compile-time constants and are
 * inlined into their callers.
 */
package zwp.library;

public final class StyleableIds {
    /**
     * Entries are AttrIds.fontProviderAuthority through fontProviderQuery. For example,
     * FontFamily_fontProviderFetchTimeout is 3, which picks 0x7f03001a, the
     * fontProviderFetchTimeout value.
     */
    public static final int[] FontFamily = { 0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    /**
     * Holds AttrIds.font, fontStyle and fontWeight. FontFamilyFont_fontWeight is 2, which selects
     * 0x7f03001e.
     */
    public static final int[] FontFamilyFont = { 0x7f030016, 0x7f03001d, 0x7f03001e };

    public static final int FontFamilyFont_font = 0;

    public static final int FontFamilyFont_fontStyle = 1;

    public static final int FontFamilyFont_fontWeight = 2;

    /**
     * Only the last entry is an AttrIds value (dividerWidth); the first three are not AttrIds
     * values.
     */
    public static final int[] HorizontalListView = { 0x10100e0, 0x1010129, 0x10103a5, 0x7f03000b };

    /**
     * The indexes below are declared alphabetically but follow array order: fadingEdgeLength is 0,
     * divider is 1 and requiresFadingEdge is 2.
     */
    public static final int HorizontalListView_android_divider = 1;

    public static final int HorizontalListView_android_fadingEdgeLength = 0;

    public static final int HorizontalListView_android_requiresFadingEdge = 2;

    public static final int HorizontalListView_dividerWidth = 3;

    /**
     * Entries are AttrIds.ballColor, ballMode, ballNum and ballRadius, at indexes 0 to 3.
     */
    public static final int[] MetaballView = { 0x7f030001, 0x7f030002, 0x7f030003, 0x7f030004 };

    public static final int MetaballView_ballColor = 0;

    public static final int MetaballView_ballMode = 1;

    public static final int MetaballView_ballNum = 2;

    public static final int MetaballView_ballRadius = 3;

    /**
     * Entries are AttrIds edge_flag, edge_size, shadow_bottom, shadow_left and shadow_right, at
     * indexes 0 to 4.
     */
    public static final int[] SwipeBackLayout = { 0x7f030011, 0x7f030012, 0x7f030036, 0x7f030037, 0x7f030038 };

    public static final int SwipeBackLayout_edge_flag = 0;

    public static final int SwipeBackLayout_edge_size = 1;

    public static final int SwipeBackLayout_shadow_bottom = 2;

    public static final int SwipeBackLayout_shadow_left = 3;

    public static final int SwipeBackLayout_shadow_right = 4;

    /**
     * Holds the 25 consecutive wlv_ values from AttrIds, so an index equals the value minus
     * 0x7f03003d. Index 24, wlv_wave_background_Color, picks 0x7f030055.
     */
    public static final int[] WaveLoadingView = { 0x7f03003d, 0x7f03003e, 0x7f03003f, 0x7f030040, 0x7f030041, 0x7f030042, 0x7f030043, 0x7f030044, 0x7f030045, 0x7f030046, 0x7f030047, 0x7f030048, 0x7f030049, 0x7f03004a, 0x7f03004b, 0x7f03004c, 0x7f03004d, 0x7f03004e, 0x7f03004f, 0x7f030050, 0x7f030051, 0x7f030052, 0x7f030053, 0x7f030054, 0x7f030055 };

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
     * Holds seven zp values from AttrIds. zpLoadingView is index 5 and picks 0x7f03005e, and
     * zpTitleTextAppearence at index 6 picks 0x7f030062.
     */
    public static final int[] ZPActionBar = { 0x7f030057, 0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b, 0x7f03005e, 0x7f030062 };

    public static final int ZPActionBar_zpActivityBackground = 0;

    public static final int ZPActionBar_zpBackButtonImage = 1;

    public static final int ZPActionBar_zpBackground = 2;

    public static final int ZPActionBar_zpButtonBackground = 3;

    public static final int ZPActionBar_zpButtonTextAppearence = 4;

    public static final int ZPActionBar_zpLoadingView = 5;

    public static final int ZPActionBar_zpTitleTextAppearence = 6;

    /**
     * Two-entry arrays: zpDivider and zpDividerHeight here, and zpRowDivider and
     * zpRowDividerHeight in ZPTableView, each at indexes 0 and 1.
     */
    public static final int[] ZPInnerGridView = { 0x7f03005c, 0x7f03005d };

    public static final int ZPInnerGridView_zpDivider = 0;

    public static final int ZPInnerGridView_zpDividerHeight = 1;

    public static final int[] ZPTableView = { 0x7f03005f, 0x7f030060 };

    public static final int ZPTableView_zpRowDivider = 0;

    public static final int ZPTableView_zpRowDividerHeight = 1;
}
