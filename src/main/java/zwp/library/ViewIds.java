/*
 * Holds one int constant per name, in alphabetical order with values rising alongside. The names
 * fall into prefix groups such as action, actionbar_, notification_ and progress_hud_, plus short
 * standalone words. As compile-time constants, the values are copied into every class that uses
 * them, so a change here needs those classes recompiled.
 */
package zwp.library;

public final class ViewIds {
    /**
     * action0 and the four action_ names take consecutive values from 0x7f080002 to 0x7f080006.
     */
    public static final int action0 = 0x7f080002;

    public static final int action_container = 0x7f080003;

    public static final int action_divider = 0x7f080004;

    public static final int action_image = 0x7f080005;

    public static final int action_text = 0x7f080006;

    /**
     * The actionbar_ names share their prefix with LayoutIds.actionbar and with the actionbar_
     * constants in DimenIds.
     */
    public static final int actionbar_backbutton = 0x7f080007;

    public static final int actionbar_backbutton_badge_layout = 0x7f080008;

    public static final int actionbar_backimagebutton = 0x7f080009;

    public static final int actionbar_customview = 0x7f08000a;

    public static final int actionbar_loadingview = 0x7f080012;

    public static final int actionbar_rightbutton = 0x7f080014;

    public static final int actionbar_rightbutton_badge_layout = 0x7f080015;

    public static final int actionbar_rightimagebutton = 0x7f080016;

    public static final int actionbar_title = 0x7f080021;

    public static final int actions = 0x7f080023;

    /**
     * From here on, the names are single words or short pairs, such as the directions east and
     * north and the shapes circle and square, still kept in alphabetical order.
     */
    public static final int all = 0x7f080041;

    public static final int async = 0x7f08006f;

    public static final int blocking = 0x7f080070;

    public static final int bottom = 0x7f080072;

    public static final int cancel_action = 0x7f080073;

    public static final int chronometer = 0x7f080079;

    public static final int circle = 0x7f08007a;

    /**
     * east, north, south and west are spread apart in value because they follow alphabetical order
     * rather than sitting together.
     */
    public static final int east = 0x7f0800a1;

    public static final int end_padder = 0x7f0800a6;

    public static final int fill = 0x7f0800bf;

    public static final int forever = 0x7f0800c3;

    public static final int icon = 0x7f0800fe;

    public static final int icon_group = 0x7f0800ff;

    public static final int info = 0x7f080106;

    public static final int italic = 0x7f080107;

    public static final int left = 0x7f080197;

    public static final int line1 = 0x7f080198;

    public static final int line3 = 0x7f080199;

    public static final int media_actions = 0x7f0801c5;

    public static final int normal = 0x7f0801c8;

    public static final int north = 0x7f0801c9;

    public static final int notification_background = 0x7f0801ca;

    public static final int notification_main_column = 0x7f0801d4;

    public static final int notification_main_column_container = 0x7f0801d5;

    /**
     * progress_hud_message and progress_hud_spinner take adjacent values and share the
     * progress_hud name used in LayoutIds.
     */
    public static final int progress_hud_message = 0x7f0801e6;

    public static final int progress_hud_spinner = 0x7f0801e7;

    public static final int rectangle = 0x7f0801f3;

    public static final int right = 0x7f0801f4;

    public static final int right_icon = 0x7f0801f5;

    public static final int right_side = 0x7f0801f6;

    public static final int skin_tag_id = 0x7f080220;

    public static final int south = 0x7f080221;

    public static final int square = 0x7f080222;

    public static final int status_bar_latest_event_content = 0x7f080223;

    public static final int stroke = 0x7f080224;

    public static final int swipe = 0x7f080225;

    public static final int text = 0x7f080227;

    public static final int text2 = 0x7f080228;

    public static final int time = 0x7f080229;

    public static final int title = 0x7f08022a;

    public static final int triangle = 0x7f08022c;

    public static final int west = 0x7f080250;
}
