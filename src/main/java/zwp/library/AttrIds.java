/*
 * Holds one int constant per name, in ASCII name order, with values rising alongside. The arrays
 * in StyleableIds repeat these values, so a change here must be mirrored there. Because the fields
 * are compile-time constants, any class that uses them must also be recompiled.
 */
package zwp.library;

public final class AttrIds {
    /**
     * Neither this nor zpActionBarStyle appears in any StyleableIds array.
     */
    public static final int SwipeBackLayoutStyle = 0x7f030000;

    /**
     * These four, in order, make up StyleableIds.MetaballView at indexes 0 to 3.
     */
    public static final int ballColor = 0x7f030001;

    public static final int ballMode = 0x7f030002;

    public static final int ballNum = 0x7f030003;

    public static final int ballRadius = 0x7f030004;

    /**
     * Last entry of StyleableIds.HorizontalListView, at index 3.
     */
    public static final int dividerWidth = 0x7f03000b;

    /**
     * Together with the three shadow_ constants, these make up StyleableIds.SwipeBackLayout.
     */
    public static final int edge_flag = 0x7f030011;

    public static final int edge_size = 0x7f030012;

    /**
     * Together with fontStyle and fontWeight, this forms StyleableIds.FontFamilyFont. The six
     * fontProvider constants form FontFamily.
     */
    public static final int font = 0x7f030016;

    public static final int fontProviderAuthority = 0x7f030017;

    public static final int fontProviderCerts = 0x7f030018;

    public static final int fontProviderFetchStrategy = 0x7f030019;

    public static final int fontProviderFetchTimeout = 0x7f03001a;

    public static final int fontProviderPackage = 0x7f03001b;

    public static final int fontProviderQuery = 0x7f03001c;

    public static final int fontStyle = 0x7f03001d;

    public static final int fontWeight = 0x7f03001e;

    public static final int shadow_bottom = 0x7f030036;

    public static final int shadow_left = 0x7f030037;

    public static final int shadow_right = 0x7f030038;

    /**
     * The wlv_ values are consecutive and make up StyleableIds.WaveLoadingView in order, so each
     * index equals the value minus 0x7f03003d. For wlv_waveColor, 0x7f030054 minus 0x7f03003d is
     * 23.
     */
    public static final int wlv_borderColor = 0x7f03003d;

    public static final int wlv_borderWidth = 0x7f03003e;

    public static final int wlv_progressValue = 0x7f03003f;

    public static final int wlv_round_rectangle = 0x7f030040;

    public static final int wlv_round_rectangle_x_and_y = 0x7f030041;

    public static final int wlv_shapeType = 0x7f030042;

    public static final int wlv_titleBottom = 0x7f030043;

    public static final int wlv_titleBottomColor = 0x7f030044;

    public static final int wlv_titleBottomSize = 0x7f030045;

    public static final int wlv_titleBottomStrokeColor = 0x7f030046;

    public static final int wlv_titleBottomStrokeWidth = 0x7f030047;

    public static final int wlv_titleCenter = 0x7f030048;

    public static final int wlv_titleCenterColor = 0x7f030049;

    public static final int wlv_titleCenterSize = 0x7f03004a;

    public static final int wlv_titleCenterStrokeColor = 0x7f03004b;

    public static final int wlv_titleCenterStrokeWidth = 0x7f03004c;

    public static final int wlv_titleTop = 0x7f03004d;

    public static final int wlv_titleTopColor = 0x7f03004e;

    public static final int wlv_titleTopSize = 0x7f03004f;

    public static final int wlv_titleTopStrokeColor = 0x7f030050;

    public static final int wlv_titleTopStrokeWidth = 0x7f030051;

    public static final int wlv_triangle_direction = 0x7f030052;

    public static final int wlv_waveAmplitude = 0x7f030053;

    public static final int wlv_waveColor = 0x7f030054;

    public static final int wlv_wave_background_Color = 0x7f030055;

    public static final int zpActionBarStyle = 0x7f030056;

    /**
     * From here down, zpDivider and zpDividerHeight form StyleableIds.ZPInnerGridView, and
     * zpRowDivider and zpRowDividerHeight form ZPTableView. The other seven form ZPActionBar.
     */
    public static final int zpActivityBackground = 0x7f030057;

    public static final int zpBackButtonImage = 0x7f030058;

    public static final int zpBackground = 0x7f030059;

    public static final int zpButtonBackground = 0x7f03005a;

    public static final int zpButtonTextAppearence = 0x7f03005b;

    public static final int zpDivider = 0x7f03005c;

    public static final int zpDividerHeight = 0x7f03005d;

    public static final int zpLoadingView = 0x7f03005e;

    public static final int zpRowDivider = 0x7f03005f;

    public static final int zpRowDividerHeight = 0x7f030060;

    public static final int zpTitleTextAppearence = 0x7f030062;
}
